/*
 * Writes one consumable_index row, taking the region, timestamp and custom flag from the
 * constructor and only the favourite flag from the source row.
 */
package app.db.migration

internal class ConsumableIndexRowWriter(
    private val regionCode: String,
    private val createdAt: Long,
    private val isCustom: Boolean
) : (RowScope2) -> InsertOp.Table {
    override fun invoke(singleRow: RowScope2): InsertOp.Table {
        return singleRow.apply {
            putString(regionCode, "region_code")
            putLong(createdAt, "created_at")
            // New rows start with updated_at equal to created_at.
            putLong(createdAt, "updated_at")
            putBoolean(isCustom, "is_custom")
            putBoolean(getBoolean("isFavorite"), "is_favorite")
        }.let {
            it.selectFrom("consumable_index")
        }
    }
}
