/*
 * Writes one consumed row. The date, order and breakdown come from the source row, the version,
 * serving and last-used date are fixed per instance, and every row starts unarchived.
 */
package app.db.migration

import datetime.Amount
import datetime.Clocks
import datetime.DateConverter

internal class ConsumedRowWriter(
    private val consumableVersionId: Long,
    private val servingId: Long,
    private val lastDateUsed: Long
) : (RowScope2) -> InsertOp.Table {
    override fun invoke(singleRow: RowScope2): InsertOp.Table {
        return singleRow.apply {
            // The dateKey string is parsed against the current clock, then converted by
            // Amount.fromDate into the stored Long.
            putLong(Amount.fromDate(DateConverter.parse(Clocks.Companion.current(), getString("dateKey"))), "date")
            putInt(getInt("indexInDay"), "daily_order")
            putInt(getInt("dailyBreakdown"), "daily_breakdown")
            putBoolean(false, "is_archived")
            putLong(consumableVersionId, "consumable_version_id")
            putLong(servingId, "serving_id")
            putFloat(getFloat("servingQuantity"), "serving_amount")
            putLong(lastDateUsed, "last_date_used")
        }.let {
            it.selectFrom("consumed")
        }
    }
}
