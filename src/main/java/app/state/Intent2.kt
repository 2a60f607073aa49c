/*
 * Inputs StateStore accepts; being Actions, they can also reach reduceState.
 */
package app.state

import app.nutrition.Consumed as ConsumedRecord

sealed interface Intent2 : Action {
    object Start : Intent2
    class Begin(val consumed: ConsumedRecord) : Intent2
    object Resume : Intent2
}
