/*
 * Actions the tips screen sends to its view model; each is also a TipsState, so the reducer
 * accepts them as inputs.
 */
package app.tips3

import app.tipmodel.TipId

sealed interface TipsAction : TipsState {

    object LocaleChanged : TipsAction

    data class TipRead(
        val tipId: Long
    ) : TipsAction

    object PurchasesUpdated : TipsAction

    class TipSelected(
        val tipId: TipId
    ) : TipsAction

    class TipDismissed(
        val tipId: TipId
    ) : TipsAction

}
