/*
 * One-shot outputs of StateStore, with Publish carrying the consumed record.
 */
package app.state

import app.nutrition.Consumed as ConsumedRecord

sealed interface Effect {
    class Publish(private val consumed: ConsumedRecord) : Effect
    object Stop : Effect
    object Clear : Effect
}
