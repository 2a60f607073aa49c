/*
 * Copies one old weight entry's date and weight unchanged into weight_stats.
 */
package app.db.migration

internal object WeightStatsRowWriter : (RowScope2) -> InsertOp.Table {
    override fun invoke(singleRow: RowScope2): InsertOp.Table {
        return singleRow.apply {
            putLong(getLong("date"), "date")
            putFloat(getFloat("weight"), "weight")
        }.let {
            it.selectFrom("weight_stats")
        }
    }
}
