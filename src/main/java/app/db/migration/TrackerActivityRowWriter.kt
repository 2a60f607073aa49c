/*
 * Writes one tracker_activities row, copying the date and activity calories and taking created_at
 * from the old UTC timestamp.
 */
package app.db.migration

internal object TrackerActivityRowWriter : (RowScope2) -> InsertOp.Table {
    override fun invoke(singleRow: RowScope2): InsertOp.Table {
        return singleRow.apply {
            putLong(getLong("date"), "date")
            putFloat(getFloat("activityCaloriesFitbit"), "activity_calories_fitbit")
            putLong(getLong("metadata_actualUTCDateTime"), "created_at")
        }.let {
            it.selectFrom("tracker_activities")
        }
    }
}
