/*
 * Actions that move State2: Load stores a consumed record, Reset clears it.
 */
package app.state

import app.nutrition.Consumed as ConsumedRecord

sealed interface Action {
    class Load(val consumed: ConsumedRecord) : Action
    object Reset : Action
}
