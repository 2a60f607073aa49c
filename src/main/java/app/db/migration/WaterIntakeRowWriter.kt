/*
 * Writes one water_intakes row. The day comes from parsing dateKey the same way consumed rows do,
 * and the old date column becomes the intake time.
 */
package app.db.migration

import datetime.Amount
import datetime.Clocks
import datetime.DateConverter

internal object WaterIntakeRowWriter : (RowScope2) -> InsertOp.Table {
    override fun invoke(singleRow: RowScope2): InsertOp.Table {
        return singleRow.apply {
            putLong(Amount.fromDate(DateConverter.parse(Clocks.Companion.current(), getString("dateKey"))), "date")
            putFloat(getFloat("ml"), "ml")
            putLong(getLong("date"), "time")
        }.let {
            it.selectFrom("water_intakes")
        }
    }
}
