/*
 * Runs the daily goal copy with DailyGoalRowWriter as the row writer.
 */
package app.db.migration

internal object DailyGoalMigration : (QueryScope) -> Unit {
    override fun invoke(query: QueryScope) {
        query.count(
            rowWriter = DailyGoalRowWriter
        )
    }
}
