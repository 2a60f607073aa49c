/*
 * Runs the tracker activity copy with TrackerActivityRowWriter as the row writer.
 */
package app.db.migration

internal object TrackerActivityMigration : (QueryScope) -> Unit {
    override fun invoke(query: QueryScope) {
        query.count(
            rowWriter = TrackerActivityRowWriter
        )
    }
}
