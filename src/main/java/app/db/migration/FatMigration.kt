/*
 * A per-row migration mapper. It reads the old row's date and fatPercent and inserts them into fat
 * as date and fat_percent, through count.
 */
package app.db.migration

/**
 * Copies one version 6 FatEntity row (a body fat percentage of a day) into the `fat` table.
 */
internal object FatMigration : (QueryScope) -> Unit {
    override fun invoke(query: QueryScope) {
        query.count {
            putLong(getLong("date"), "date")
            putFloat(getFloat("fatPercent"), "fat_percent")
            // The value the block ends with names the table that the filled row goes into.
            selectFrom("fat")
        }
    }
}
