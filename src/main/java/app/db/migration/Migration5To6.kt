/*
 * Rebuilds six Room tables when the database moves from schema version 5 to 6, adding three NOT
 * NULL metadata columns to each. migrate can open a transaction, then calls recreateTables. For
 * each table, recreateTables reads every row through SqlWriter.queryList into ContentValues using
 * the Cursor read helpers, drops the table, recreates it with the new schema and writes the saved
 * rows back with insertAll. Every saved row gets the same DateMetadata values, built with
 * isMigrated set, and ActivityEntity dates are also passed through Timestamp on the way.
 */
package app.db.migration

import android.content.ContentValues
import android.database.Cursor
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.date.DateMetadata
import app.time.Timestamp

/**
 * Migration(5, 6) is the step Room runs to take a database at version 5 to version 6, handing the
 * open database to migrate.
 */
class Migration5To6 : Migration(5, 6) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.run {
            val writer = SqlWriter(this)
            // When the flag is set, the whole rebuild sits inside one transaction.
            // setTransactionSuccessful must come before endTransaction, because endTransaction
            // commits only a transaction marked successful and otherwise rolls it back.
            if (useTransaction) {
                beginTransaction()
                recreateTables(writer)
                setTransactionSuccessful()
                endTransaction()
            } else {
                // Without the flag, the statements SqlWriter issues are not grouped by this method
                // into one transaction.
                recreateTables(writer)
            }
        }
    }

    // Wraps the table rebuild in an explicit transaction when set.
    private val useTransaction = true

    /**
     * Columns are looked up by name, so the column order that SELECT * returns does not matter.
     * Unlike readIntAt and readFloatAt, this helper does no isNull check.
     */
    private fun Cursor.readLongAt(columnName: String): Long? {
        return getLong(getColumnIndex(columnName))
    }

    private fun Cursor.readStringAt(columnName: String): String? {
        return getString(getColumnIndex(columnName))
    }

    /**
     * isNull is checked first, so a SQL NULL comes back as Kotlin null, and ContentValues.put then
     * stores NULL rather than 0.
     */
    private fun Cursor.readIntAt(columnName: String): Int? {
        return getColumnIndex(columnName).let { if (isNull(it)) null else getInt(it) }
    }

    private fun Cursor.readFloatAt(columnName: String): Float? {
        return getColumnIndex(columnName).let { if (isNull(it)) null else getFloat(it) }
    }

    /**
     * Any stored value above zero reads as true, while zero and negatives read as false: a stored
     * 1 gives true and a stored 0 gives false.
     */
    private fun Cursor.readBooleanAt(columnName: String): Boolean? {
        return getInt(getColumnIndex(columnName)) > 0
    }

    /**
     * Every table goes through the same four steps in this order: read all rows into memory, drop
     * the table, create it with the version 6 schema, then insert the saved rows. The read must
     * finish before the DROP, because afterwards the rows exist nowhere else. The CREATE must come
     * before insertAll so that the target table exists.
     */
    private fun recreateTables(writer: SqlWriter) {
        val activityEntity = writer.queryList(query = ("SELECT * FROM ActivityEntity")) { cursor ->
            ContentValues().run {
                // id is copied as it is, so the rebuilt table keeps the old ids even though the
                // new column is AUTOINCREMENT.
                put("id", cursor.readLongAt(columnName = "id"))
                put("templateId", cursor.readLongAt(columnName = "templateId"))
                // Every column but id and templateId is filled inside this let, which returns
                // this. The lambda's value is therefore the row's ContentValues, or null if
                // readLongAt gives null.
                cursor.readLongAt(columnName = "date")?.let {
                    // Only ActivityEntity rewrites date, passing the stored value through
                    // Timestamp.of, normalized and toMillis. The other tables copy date unchanged.
                    put("date", Timestamp.of(it).normalized().toMillis())
                    put("customKCal", cursor.readFloatAt(columnName = "customKCal"))
                    put("customKCalType", cursor.readIntAt(columnName = "customKCalType"))
                    put("distance", cursor.readFloatAt(columnName = "distance"))
                    put("distanceType", cursor.readIntAt(columnName = "distanceType"))
                    put("unclassified", cursor.readFloatAt(columnName = "unclassified"))
                    put("unclassifiedType", cursor.readIntAt(columnName = "unclassifiedType"))
                    put("energyEffort", cursor.readFloatAt(columnName = "energyEffort"))
                    put("energyEffortType", cursor.readIntAt(columnName = "energyEffortType"))
                    put("time", cursor.readFloatAt(columnName = "time"))
                    put("timeType", cursor.readIntAt(columnName = "timeType"))
                    // Every migrated row in every table gets the same metadata. isMigrated is
                    // true, and the other two fields take whatever DateMetadata holds when it is
                    // built with only isMigrated.
                    DateMetadata(isMigrated = true).let {
                        put("metadata_isMigrated", it.isMigrated)
                        put("metadata_timezoneOffset", it.timezoneOffset)
                        put("metadata_actualUTCDateTime", it.actualUTCDateTime)
                    }
                    this
                }
            }
        }
        writer.execSql("DROP TABLE `ActivityEntity`")
        // The measurement columns and their type codes stay nullable, so NULLs that readFloatAt
        // and readIntAt return can be inserted. Only id, templateId, date and the three metadata
        // columns are NOT NULL.
        writer.execSql("CREATE TABLE IF NOT EXISTS`ActivityEntity` ( \n                               " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, \n                               " +
                "`templateId` INTEGER NOT NULL, \n                               " +
                "`date` INTEGER NOT NULL, \n                               " +
                "`customKCal` REAL, \n                               " +
                "`customKCalType` INTEGER, \n                               " +
                "`distance` REAL, \n                               " +
                "`distanceType` INTEGER, \n                               " +
                "`unclassified` REAL, \n                               " +
                "`unclassifiedType` INTEGER, \n                               " +
                "`energyEffort` REAL, \n                               " +
                "`energyEffortType` INTEGER, \n                               " +
                "`time` REAL, \n" +
                "                               " +
                "`timeType` INTEGER, \n                               " +
                "`metadata_isMigrated` INTEGER NOT NULL,\n                               " +
                "`metadata_timezoneOffset` INTEGER NOT NULL, \n                               " +
                "`metadata_actualUTCDateTime` INTEGER NOT NULL)")
        writer.insertAll(entity = activityEntity, tableName = "ActivityEntity")
        val dailyGoals = writer.queryList(query = "SELECT * FROM DailyGoals") { cursor ->
            ContentValues().run {
                cursor.readLongAt(columnName = "date")?.let {
                    put("date", it)
                    put("fatGoal", cursor.readFloatAt(columnName = "fatGoal"))
                    put("netCarbsGoal", cursor.readFloatAt(columnName = "netCarbsGoal"))
                    put("proteinGoal", cursor.readFloatAt(columnName = "proteinGoal"))
                    put("caloriesGoal", cursor.readFloatAt(columnName = "caloriesGoal"))
                    // readBooleanAt turns the stored integer into a Boolean, and SQLite stores the
                    // put value back as an integer.
                    put("isRecommended", cursor.readBooleanAt(columnName = "isRecommended"))
                    DateMetadata(isMigrated = true).let {
                        put("metadata_isMigrated", it.isMigrated)
                        put("metadata_timezoneOffset", it.timezoneOffset)
                        put("metadata_actualUTCDateTime", it.actualUTCDateTime)
                    }
                    this
                }
            }
        }
        writer.execSql("DROP TABLE `DailyGoals`")
        // Unlike ActivityEntity, every goal column here is NOT NULL. date is the primary key, so
        // the table holds one row per date.
        writer.execSql("CREATE TABLE IF NOT EXISTS `DailyGoals` (\n                               " +
                "`date` INTEGER PRIMARY KEY NOT NULL,\n                               " +
                "`fatGoal` REAL NOT NULL, \n                               " +
                "`netCarbsGoal` REAL NOT NULL, \n                               " +
                "`proteinGoal` REAL NOT NULL, \n                               " +
                "`caloriesGoal` REAL NOT NULL, \n                               " +
                "`isRecommended` INTEGER NOT NULL, \n                               " +
                "`metadata_isMigrated` INTEGER NOT NULL,\n                               " +
                "`metadata_timezoneOffset` INTEGER NOT NULL, \n                               " +
                "`metadata_actualUTCDateTime` INTEGER NOT NULL)")
        writer.insertAll(entity = dailyGoals, tableName = "DailyGoals")
        val bodyFatEntityValues = writer.queryList(query = "SELECT * FROM FatEntity") { cursor ->
            ContentValues().run {
                // Same pattern as DailyGoals: date gates the row, and the single value is copied
                // unchanged apart from the added metadata.
                cursor.readLongAt(columnName = "date")?.let {
                    put("date", it)
                    put("fatPercent", cursor.readFloatAt(columnName = "fatPercent"))
                    DateMetadata(isMigrated = true).let {
                        put("metadata_isMigrated", it.isMigrated)
                        put("metadata_timezoneOffset", it.timezoneOffset)
                        put("metadata_actualUTCDateTime", it.actualUTCDateTime)
                    }
                    this
                }
            }
        }
        writer.execSql("DROP TABLE `FatEntity`")
        // fatPercent is NOT NULL in the new schema, and date stays the primary key.
        writer.execSql("CREATE TABLE IF NOT EXISTS `FatEntity` ( \n                               " +
                "`date` INTEGER PRIMARY KEY NOT NULL, \n                               " +
                "`fatPercent` REAL NOT NULL, \n                               " +
                "`metadata_isMigrated` INTEGER NOT NULL,  " +
                "\n                               " +
                "`metadata_timezoneOffset` INTEGER NOT NULL, \n                               " +
                "`metadata_actualUTCDateTime` INTEGER NOT NULL)")
        writer.insertAll(entity = bodyFatEntityValues, tableName = "FatEntity")
        val searchHistoryEntity = writer.queryList(
            query = "SELECT * FROM SearchHistoryEntity"
        ) { cursor ->
            ContentValues().apply {
                put("searchString", cursor.readStringAt(columnName = "searchString"))
                DateMetadata(isMigrated = true).let {
                    put("metadata_isMigrated", it.isMigrated)
                    put("metadata_timezoneOffset", it.timezoneOffset)
                    put("metadata_actualUTCDateTime", it.actualUTCDateTime)
                }
            }
        }
        writer.execSql("DROP TABLE `SearchHistoryEntity`")
        // searchString becomes the TEXT primary key, so the table allows one row per search
        // string.
        writer.execSql("CREATE TABLE IF NOT EXISTS `SearchHistoryEntity` ( \n                               " +
                "`searchString` TEXT PRIMARY KEY NOT NULL, \n                               " +
                "`metadata_isMigrated` INTEGER NOT NULL,\n                               " +
                "`metadata_timezoneOffset` INTEGER NOT NULL, \n                               " +
                "`metadata_actualUTCDateTime` INTEGER NOT NULL)")
        writer.insertAll(entity = searchHistoryEntity, tableName = "SearchHistoryEntity")
        val trackerActivityEntity = writer.queryList(
                query = "SELECT * FROM TrackerActivityEntity"
        ) { cursor ->
            ContentValues().run {
                // The calorie value is read as a nullable Float but lands in a NOT NULL column in
                // the schema below.
                cursor.readLongAt(columnName = "date")?.let {
                    put("date", it)
                    put("activityCaloriesFitbit", cursor.readFloatAt(columnName = "activityCaloriesFitbit"))
                    DateMetadata(isMigrated = true).let {
                        put("metadata_isMigrated", it.isMigrated)
                        put("metadata_timezoneOffset", it.timezoneOffset)
                        put("metadata_actualUTCDateTime", it.actualUTCDateTime)
                    }
                    this
                }
            }
        }
        writer.execSql("DROP TABLE `TrackerActivityEntity`")
        writer.execSql("CREATE TABLE IF NOT EXISTS `TrackerActivityEntity` (\n                               " +
                "`date` INTEGER PRIMARY KEY NOT NULL, \n                               " +
                "`activityCaloriesFitbit` REAL NOT NULL, \n                               " +
                "`metadata_isMigrated` INTEGER NOT NULL,\n                               " +
                "`metadata_timezoneOffset` INTEGER NOT NULL, \n                               " +
                "`metadata_actualUTCDateTime` INTEGER NOT NULL)")
        writer.insertAll(entity = trackerActivityEntity, tableName = "TrackerActivityEntity")
        val weightStatsEntity = writer.queryList(
                query = "SELECT * FROM WeightStatsEntity"
        ) { cursor ->
            ContentValues().run {
                // physicalActivity and dietTarget are integer codes read through readIntAt, so a
                // SQL NULL arrives as null rather than 0.
                cursor.readLongAt(columnName = "date")?.let {
                    put("date", it)
                    put("weight", cursor.readFloatAt(columnName = "weight"))
                    put("physicalActivity", cursor.readIntAt(columnName = "physicalActivity"))
                    put("dietTarget", cursor.readIntAt(columnName = "dietTarget"))
                    DateMetadata(isMigrated = true).let {
                        put("metadata_isMigrated", it.isMigrated)
                        put("metadata_timezoneOffset", it.timezoneOffset)
                        put("metadata_actualUTCDateTime", it.actualUTCDateTime)
                    }
                    this
                }
            }
        }
        writer.execSql("DROP TABLE `WeightStatsEntity`")
        // weight, physicalActivity and dietTarget are all NOT NULL in the new schema, alongside
        // the date primary key.
        writer.execSql("CREATE TABLE IF NOT EXISTS `WeightStatsEntity` (\n                               " +
                "`date` INTEGER PRIMARY KEY NOT NULL, \n                               " +
                "`weight` REAL NOT NULL, \n                               " +
                "`physicalActivity` INTEGER NOT NULL, \n                               " +
                "`dietTarget` INTEGER NOT NULL, \n                               " +
                "`metadata_isMigrated` INTEGER NOT NULL,\n                               " +
                "`metadata_timezoneOffset` INTEGER NOT NULL, \n                               " +
                "`metadata_actualUTCDateTime` INTEGER NOT NULL)")
        // This is the last table. After insertAll, control returns to migrate, which marks the
        // transaction successful when useTransaction is set.
        writer.insertAll(entity = weightStatsEntity, tableName = "WeightStatsEntity")
    }
}
