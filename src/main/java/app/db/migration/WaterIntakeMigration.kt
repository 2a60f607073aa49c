/*
 * Runs the water intake copy with WaterIntakeRowWriter as the row writer.
 */
package app.db.migration

internal object WaterIntakeMigration : (QueryScope) -> Unit {
    override fun invoke(query: QueryScope) {
        query.count(
            rowWriter = WaterIntakeRowWriter
        )
    }
}
