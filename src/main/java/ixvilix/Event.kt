/*
 * Every Event is also an InternalAction; only Load carries a Consumed record.
 */
package ixvilix

import app.nutrition.Consumed as ConsumedRecord

sealed interface Event : InternalAction {
    object Cancel : Event
    class Load(val consumed: ConsumedRecord) : Event
    object Confirm : Event
}
