/*
 * Upgrades the database from version 11 to 12 by dropping daily_altered_recipes_entity and then
 * creating the fasts table, with both statements run through the Screen that SchemaMigration
 * passes in inside its transaction.
 */
package app.db.migration

import android.content.Context

class FastsMigration11To12(context: Context) : SchemaMigration(
    startVersion = 11,
    endVersion = 12,
    context = context,
) {

    private fun dropAlteredRecipes(screen: Screen) {
        screen.remove(
            sql = "DROP TABLE IF EXISTS `daily_altered_recipes_entity`"
        )
    }

    override fun migrateSchema(migrationMapper: Screen) {
        dropAlteredRecipes(migrationMapper)
        // IF NOT EXISTS leaves an existing fasts table untouched; feeding_time and the end
        // date-time columns may be NULL, while the start ones may not.
        migrationMapper.remove(
            sql = "CREATE TABLE IF NOT EXISTS `fasts` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_stopped` INTEGER NOT NULL, `fast_goal` INTEGER NOT NULL, `feeding_time` INTEGER, `fast_type` TEXT NOT NULL, `datetime_start_date_time` INTEGER NOT NULL, `datetime_start_day` INTEGER NOT NULL, `datetime_start_time_zone_offset` INTEGER NOT NULL, `datetime_end_date_time` INTEGER, `datetime_end_day` INTEGER, `datetime_end_time_zone_offset` INTEGER)"
        )

    }

}
