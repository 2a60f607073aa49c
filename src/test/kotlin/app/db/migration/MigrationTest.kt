package app.db.migration

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeNoException
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An installed version 5 database keeps its rows through the 5 to 6 rebuild, each marked as
 * migrated, and version 8 gains the wellness table.
 */
@RunWith(RobolectricTestRunner::class)
class MigrationTest {

    private val day = 1_700_000_000_000L
    private val dayStart = day - day % 86_400_000L

    // Robolectric's SQLite is native; its runtime has no build for every platform (none for Linux
    // on Arm), and there the tests are skipped rather than failed.
    private fun database(version: Int, create: (SupportSQLiteDatabase) -> Unit): SupportSQLiteDatabase = try {
        open(version, create)
    } catch (e: UnsatisfiedLinkError) {
        assumeNoException("no native SQLite for this platform", e)
        throw e
    }

    private fun open(version: Int, create: (SupportSQLiteDatabase) -> Unit): SupportSQLiteDatabase =
        FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                .name(null)
                .callback(object : SupportSQLiteOpenHelper.Callback(version) {
                    override fun onCreate(db: SupportSQLiteDatabase) = create(db)
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
                })
                .build()
        ).writableDatabase

    private fun SupportSQLiteDatabase.single(sql: String, read: (android.database.Cursor) -> Unit) =
        query(sql).use { assertTrue(sql, it.moveToFirst()); read(it) }

    @Test
    fun version5RowsSurviveTheRebuild() {
        val db = database(5) {
            it.execSQL("CREATE TABLE ActivityEntity (id INTEGER PRIMARY KEY, templateId INTEGER, date INTEGER, customKCal REAL, customKCalType INTEGER, distance REAL, distanceType INTEGER, unclassified REAL, unclassifiedType INTEGER, energyEffort REAL, energyEffortType INTEGER, time REAL, timeType INTEGER)")
            it.execSQL("CREATE TABLE DailyGoals (date INTEGER PRIMARY KEY, fatGoal REAL, netCarbsGoal REAL, proteinGoal REAL, caloriesGoal REAL, isRecommended INTEGER)")
            it.execSQL("CREATE TABLE FatEntity (date INTEGER PRIMARY KEY, fatPercent REAL)")
            it.execSQL("CREATE TABLE SearchHistoryEntity (searchString TEXT PRIMARY KEY)")
            it.execSQL("CREATE TABLE TrackerActivityEntity (date INTEGER PRIMARY KEY, activityCaloriesFitbit REAL)")
            it.execSQL("CREATE TABLE WeightStatsEntity (date INTEGER PRIMARY KEY, weight REAL, physicalActivity INTEGER, dietTarget INTEGER)")
        }
        db.execSQL("INSERT INTO ActivityEntity VALUES (7, 3, $day, 250.0, 0, 5.5, 1, NULL, NULL, NULL, NULL, 1.5, 0)")
        db.execSQL("INSERT INTO DailyGoals VALUES ($day, 70.0, 20.0, 90.0, 1800.0, 1)")
        db.execSQL("INSERT INTO FatEntity VALUES ($day, 23.5)")
        db.execSQL("INSERT INTO SearchHistoryEntity VALUES ('avocado')")
        db.execSQL("INSERT INTO TrackerActivityEntity VALUES ($day, 410.0)")
        db.execSQL("INSERT INTO WeightStatsEntity VALUES ($day, 81.2, 3, 7)")

        Migration5To6().migrate(db)

        // Activity days are moved to the start of their day; everything else is copied as it was.
        db.single("SELECT * FROM ActivityEntity") {
            assertEquals(7L, it.getLong(it.getColumnIndexOrThrow("id")))
            assertEquals(dayStart, it.getLong(it.getColumnIndexOrThrow("date")))
            assertEquals(5.5f, it.getFloat(it.getColumnIndexOrThrow("distance")))
            assertEquals(1, it.getInt(it.getColumnIndexOrThrow("metadata_isMigrated")))
        }
        db.single("SELECT * FROM DailyGoals") {
            assertEquals(1800f, it.getFloat(it.getColumnIndexOrThrow("caloriesGoal")))
            assertEquals(1, it.getInt(it.getColumnIndexOrThrow("isRecommended")))
        }
        db.single("SELECT fatPercent FROM FatEntity WHERE date = $day") { assertEquals(23.5f, it.getFloat(0)) }
        db.single("SELECT searchString FROM SearchHistoryEntity") { assertEquals("avocado", it.getString(0)) }
        db.single("SELECT activityCaloriesFitbit FROM TrackerActivityEntity") { assertEquals(410f, it.getFloat(0)) }
        db.single("SELECT weight, physicalActivity, dietTarget FROM WeightStatsEntity") {
            assertEquals(81.2f, it.getFloat(0))
            assertEquals(3, it.getInt(1))
            assertEquals(7, it.getInt(2))
        }
    }

    @Test
    fun version8AddsTheWellnessLog() {
        val db = database(7) { it.execSQL("CREATE TABLE tall (date INTEGER NOT NULL PRIMARY KEY, tall REAL NOT NULL)") }

        Migration7To8().migrate(db)

        db.execSQL("INSERT INTO wellness (date, ketones, feeling) VALUES ($dayStart, 1.2, 'FEEL_OK')")
        db.single("SELECT ketones, glucose, feeling FROM wellness") {
            assertEquals(1.2f, it.getFloat(0))
            assertTrue(it.isNull(1))
            assertEquals("FEEL_OK", it.getString(2))
        }
    }
}
