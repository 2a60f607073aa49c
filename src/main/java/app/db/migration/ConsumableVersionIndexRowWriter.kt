/*
 * Writes one consumable_version_index row linked to a fixed consumable index id, copying the name
 * and archived flag and using the last-used date as its update date.
 */
package app.db.migration

internal class ConsumableVersionIndexRowWriter(
    private val consumableIndexId: Long
) : (RowScope2) -> InsertOp.Table {
    override fun invoke(singleRow: RowScope2): InsertOp.Table {
        val lastDateUsed = singleRow.getLong("lastDateUsed")
        val oldIsArchived = singleRow.getBoolean("old_isArchived")
        return singleRow.apply {
            putLong(consumableIndexId, "consumable_index_id")
            putLong(lastDateUsed, "updated_at_date")
            putString(getString("name"), "name")
            putBoolean(oldIsArchived, "is_archived")
            // Every migrated version is written as a non-ingredient.
            putBoolean(false, "is_ingredient")
        }.let {
            it.selectFrom("consumable_version_index")
        }
    }
}
