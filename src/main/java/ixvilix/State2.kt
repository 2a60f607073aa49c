/*
 * Either Uninitialized with no data, or Initialized holding exactly one Consumed record.
 */
package ixvilix

import app.nutrition.Consumed as ConsumedRecord

sealed interface State2 {
    companion object

    object Uninitialized : State2
    data class Initialized(val consumed: ConsumedRecord) : State2
}
