/*
 * Models the tips screen as either empty or holding loaded tips.
 */
package app.tips3

import app.tipmodel.Tip

sealed interface TipsState {
    object Empty : TipsState

    class Loaded(val tips: List<Tip>) : TipsState
}
