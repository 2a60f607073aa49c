/*
 * Writes one consumed_history row whose two values both come from the constructor; nothing is read
 * from the source row.
 */
package app.db.migration

internal class ConsumedHistoryRowWriter(
    private val consumableIndexId: Long,
    private val lastDateUsed: Long
) : (RowScope2) -> InsertOp.Table {
    override fun invoke(singleRow: RowScope2): InsertOp.Table {
        return singleRow.apply {
            putLong(consumableIndexId, "consumable_index_id")
            putLong(lastDateUsed, "last_date_used")
        }.let {
            it.selectFrom("consumed_history")
        }
    }
}
