/*
 * Runs the water goal copy, giving every written row the same goal in millilitres passed in at
 * construction.
 */
package app.db.migration

internal class WaterGoalMigration(
    private val waterGoalMl: Float
) : (QueryScope) -> Unit {
    override fun invoke(query: QueryScope) {
        query.count(
            rowWriter = WaterGoalRowWriter(
                waterGoalMl = waterGoalMl
            )
        )
    }
}
