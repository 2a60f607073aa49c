/*
 * Writes one search_string_history row from the old search string and its UTC time, tagging it
 * with the migration's country code as the search region.
 */
package app.db.migration

internal class SearchHistoryRowWriter(
    private val migration: Migration6To7
) : (RowScope2) -> InsertOp.Table {
    override fun invoke(singleRow: RowScope2): InsertOp.Table {
        return singleRow.apply {
            putString(getString("searchString"), "search_string")
            putLong(getLong("metadata_actualUTCDateTime"), "search_date_time")
            putString(migration.countryCode, "search_region")
        }.let {
            it.selectFrom("search_string_history")
        }
    }
}
