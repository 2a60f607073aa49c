/*
 * Screen state: Idle with no record, or Initialized holding one.
 */
package app.state

import app.nutrition.Consumed as ConsumedRecord

sealed interface State2 {
    object Idle : State2
    data class Initialized(val consumed: ConsumedRecord) : State2

    companion object
}
