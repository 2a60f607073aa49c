/*
 * A Room migration from 7 to 8 that only creates the wellness table, keyed by day, with every
 * measurement column nullable.
 */
package app.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 8 adds the wellness log: one row per day with ketones, glucose, feeling and note, each
 * optional. Nothing existing changes, so no rows are copied.
 */
class Migration7To8 : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF NOT EXISTS lets the statement succeed when the table is already there.
        database.execSQL("CREATE TABLE IF NOT EXISTS `wellness` (`date` INTEGER NOT NULL, `ketones` REAL, `glucose` REAL, `feeling` TEXT, `note` TEXT, PRIMARY KEY(`date`))")
    }
}
