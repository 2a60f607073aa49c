/*
 * Maps one old daily goal row onto daily_goals, copying the date, the calorie and macro goals and
 * the recommended flag.
 */
package app.db.migration

internal object DailyGoalRowWriter : (RowScope2) -> InsertOp.Table {
    override fun invoke(singleRow: RowScope2): InsertOp.Table {
        return singleRow.apply {
            putLong(getLong("date"), "date")
            putFloat(getFloat("caloriesGoal"), "calories_goal")
            // The old net-carbs goal is what fills carbs_goal.
            putFloat(getFloat("netCarbsGoal"), "carbs_goal")
            putFloat(getFloat("fatGoal"), "fat_goal")
            putFloat(getFloat("proteinGoal"), "protein_goal")
            putBoolean(getBoolean("isRecommended"), "is_recommended")
        }.let {
            it.selectFrom("daily_goals")
        }
    }
}
