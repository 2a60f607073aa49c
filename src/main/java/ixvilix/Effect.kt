/*
 * Closed set of outcomes: two plain signals, and one carrying a Consumed record.
 */
package ixvilix

import app.nutrition.Consumed as ConsumedRecord

sealed interface Effect {
    object Dismiss : Effect
    object Clear : Effect
    class ConsumedEffect(val consumed: ConsumedRecord) : Effect
}
