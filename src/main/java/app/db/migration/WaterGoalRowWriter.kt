/*
 * Writes one water_goals row dated at the old first goals date, carrying the fixed goal in
 * millilitres.
 */
package app.db.migration

internal class WaterGoalRowWriter(
    private val waterGoalMl: Float
) : (RowScope2) -> InsertOp.Table {
    override fun invoke(singleRow: RowScope2): InsertOp.Table {
        return singleRow.apply {
            putLong(getLong("firstGoalsDate"), "date")
            putFloat(waterGoalMl, "water_goal_ml")
        }.let {
            it.selectFrom("water_goals")
        }
    }
}
