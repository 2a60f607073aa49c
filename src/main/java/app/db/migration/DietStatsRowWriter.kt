/*
 * Writes one diet_stats row, keeping the date and translating the old physical activity and diet
 * target codes through the migration's mapping functions.
 */
package app.db.migration

internal class DietStatsRowWriter(
    private val migration: Migration6To7
) : (RowScope2) -> InsertOp.Table {
    override fun invoke(singleRow: RowScope2): InsertOp.Table {
        return singleRow.apply {
            putLong(getLong("date"), "date")
            putInt(migration.mapPhysicalActivity(getInt("physicalActivity")), "physical_activity")
            putInt(migration.mapDietTarget(getInt("dietTarget")), "diet_target")
        }.let {
            it.selectFrom("diet_stats")
        }
    }
}
