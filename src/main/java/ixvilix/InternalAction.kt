/*
 * Closed action set: Reset carries no data, Consumed carries one record, and every Event subtype
 * also belongs here.
 */
package ixvilix

import app.nutrition.Consumed as ConsumedRecord

sealed interface InternalAction {
    object Reset : InternalAction
    class Consumed(val consumed: ConsumedRecord) : InternalAction
}
