/*
 * Pairs the consumed record from before an edit with the record from after it.
 */
package app.usecase

import app.nutrition.Consumed as ConsumedRecord

class ValueChange(
    val old: ConsumedRecord,
    val new: ConsumedRecord,
)
