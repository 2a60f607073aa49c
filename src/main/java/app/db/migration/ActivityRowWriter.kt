/*
 * Maps one old activity row onto the activities table. It copies the date, the creation time and
 * each optional custom value together with its type code, and stamps every row with the template
 * id fixed at construction.
 */
package app.db.migration

internal class ActivityRowWriter(
    private val templateId: Long
) : (RowScope2) -> InsertOp.Table {
    override fun invoke(singleRow: RowScope2): InsertOp.Table {
        return singleRow.apply {
            // Every row written by one instance gets the same template id.
            putLong(templateId, "template_id")
            putLong(getLong("oldActivityEntity_date"), "date")
            putLong(getLong("oldActivityEntity_createdAt"), "created_at")
            // The nullable getters let absent custom values stay null instead of failing, and each
            // value is written next to its own type column.
            putFloat(getFloatOrNull("oldActivityEntity_customKCal"), "custom_kcal")
            putInt(getIntOrNull("oldActivityEntity_customKCalType"), "custom_kcal_type")
            putFloat(getFloatOrNull("oldActivityEntity_distance"), "distance")
            putInt(getIntOrNull("oldActivityEntity_distanceType"), "distance_type")
            putFloat(getFloatOrNull("oldActivityEntity_unclassified"), "unclassified")
            putInt(getIntOrNull("oldActivityEntity_unclassifiedType"), "unclassified_type")
            putFloat(getFloatOrNull("oldActivityEntity_energyEffort"), "energy_effort")
            putInt(getIntOrNull("oldActivityEntity_energyEffortType"), "energy_effort_type")
            putFloat(getFloatOrNull("oldActivityEntity_time"), "time")
            putInt(getIntOrNull("oldActivityEntity_timeType"), "time_type")
        }.let {
            it.selectFrom("activities")
        }
    }
}
