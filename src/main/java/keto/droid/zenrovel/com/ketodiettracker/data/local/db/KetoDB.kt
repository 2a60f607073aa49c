/*
 * Declares the Room database. The abstract accessors are the DAOs Room implements, and the plain
 * functions below them give second names to those same DAOs. The companion keeps one database per
 * process, built over the keto_db file. build chains the migrations from version 5 upward and adds
 * the template-seeding callback. A new file is therefore seeded when it is created, and an older
 * file is upgraded step by step when Room opens it.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.database.dao.AgeDao
import app.database.dao.AgeHistoryDao
import app.database.dao.BlacklistDao
import app.database.dao.CategoryDao
import app.database.dao.ConsumableNameDao
import app.database.dao.ConsumableVersionFlowDao
import app.database.dao.ConsumableVersionIndexDao
import app.database.dao.ConsumedHistoryFlowDao
import app.database.dao.ConsumedHistoryQuery
import app.database.dao.ConsumedNutrientsDao
import app.database.dao.DateFlowSource
import app.database.dao.DreamQueryDao
import app.database.dao.EffortObserverDao
import app.database.dao.ExerciseTimer
import app.database.dao.FatAggregateDao
import app.database.dao.FatRepository
import app.database.dao.FoodIdsQueryDao
import app.database.dao.FoodQueryDao
import app.database.dao.GenderQuery
import app.database.dao.HabitFlowDao
import app.database.dao.LocalConsumableDao
import app.database.dao.NotEatQuery
import app.database.dao.PageFetcher
import app.database.dao.PageFlowDao
import app.database.dao.PlaybackScheduler
import app.database.dao.PublishStateDao
import app.database.dao.RecordQuery
import app.database.dao.SearchHistoryDao
import app.database.dao.SessionDao
import app.database.dao.SleepSessionDao
import app.database.dao.StatsDao
import app.database.dao.StringKeyedDao
import app.database.dao.TallDao
import app.database.dao.TrackerActivityDao
import app.database.dao.UserNameFlowDao
import app.database.dao.UserNameQueryDao
import app.database.dao.WaterIntakeDao2
import app.database.dao.WaterIntakeSumDao
import app.database.dao.WeightFlowDao
import app.database.dao.WeightRecordDao
import app.database.dao.WellnessBulkDao
import app.db.migration.FastsMigration11To12
import app.db.migration.Migration5To6
import app.db.migration.Migration6To7
import app.db.migration.Migration7To8
import app.db.migration.Migration8To9
import app.db.migration.Migration9To10
import app.db.migration.RecipeMigration10To11

/**
 * The app's Room database (schema version 12; [KetoDB_Impl] is its generated implementation). The
 * first accessors keep the names the generated code overrides; the modules in app/di ask for the
 * same DAOs under the names below them.
 */
abstract class KetoDB : RoomDatabase() {
    /**
     * Room supplies these bodies in its generated subclass. Each return type must be a Room DAO,
     * or the generated code fails to build, so a new accessor needs a DAO type as well.
     */
    abstract fun playbackScheduler(): PlaybackScheduler
    abstract fun publishStateDao(): PublishStateDao
    abstract fun sleepSessionDao(): SleepSessionDao
    abstract fun stringKeyedDao(): StringKeyedDao
    abstract fun searchHistoryDao(): SearchHistoryDao
    abstract fun fatRepository(): FatRepository
    abstract fun consumableVersionFlowDao(): ConsumableVersionFlowDao
    abstract fun exerciseTimer(): ExerciseTimer
    abstract fun trackerActivityDao(): TrackerActivityDao
    abstract fun consumedHistoryFlowDao(): ConsumedHistoryFlowDao
    abstract fun userNameQueryDao(): UserNameQueryDao
    abstract fun effortObserverDao(): EffortObserverDao
    abstract fun recordQuery(): RecordQuery
    abstract fun pageFlowDao(): PageFlowDao
    abstract fun weightRecordDao(): WeightRecordDao
    abstract fun notEatQuery(): NotEatQuery
    abstract fun categoryDao(): CategoryDao
    abstract fun ageDao(): AgeDao
    abstract fun dreamQueryDao(): DreamQueryDao
    abstract fun blacklistDao(): BlacklistDao
    abstract fun statsDao(): StatsDao
    abstract fun consumableVersionIndexDao(): ConsumableVersionIndexDao
    abstract fun tallDao(): TallDao
    abstract fun foodIdsQueryDao(): FoodIdsQueryDao
    abstract fun consumedNutrientsDao(): ConsumedNutrientsDao
    abstract fun genderQuery(): GenderQuery
    abstract fun userNameFlowDao(): UserNameFlowDao
    abstract fun waterIntakeDao2(): WaterIntakeDao2
    abstract fun dateFlowSource(): DateFlowSource
    abstract fun weightFlowDao(): WeightFlowDao
    abstract fun ageHistoryDao(): AgeHistoryDao
    abstract fun wellnessBulkDao(): WellnessBulkDao
    abstract fun sessionDao(): SessionDao
    abstract fun habitFlowDao(): HabitFlowDao
    abstract fun fatAggregateDao(): FatAggregateDao
    abstract fun consumableNameDao(): ConsumableNameDao
    abstract fun foodQueryDao(): FoodQueryDao
    abstract fun pageFetcher(): PageFetcher
    abstract fun consumedHistoryQuery(): ConsumedHistoryQuery
    abstract fun localConsumableDao(): LocalConsumableDao
    abstract fun waterIntakeSumDao(): WaterIntakeSumDao

    // The names app/di asks for, each the DAO of the accessor it returns.
    fun activityDao(): NotEatQuery = notEatQuery()
    /**
     * Each alias only calls its accessor and returns whatever that accessor returns, so both names
     * reach the same DAO. Room generates nothing for these non-abstract functions. An alias's
     * return type must stay the type of the accessor it calls.
     */
    fun activityTemplateDao(): CategoryDao = categoryDao()
    fun timeTrackerDao(): RecordQuery = recordQuery()
    fun activityTrackerDao(): HabitFlowDao = habitFlowDao()
    fun breakdownDao(): UserNameFlowDao = userNameFlowDao()
    fun historyDataDao(): PageFlowDao = pageFlowDao()
    fun dietTemplateDao(): WaterIntakeDao2 = waterIntakeDao2()
    fun tipDao(): AgeHistoryDao = ageHistoryDao()
    fun goalDao(): DateFlowSource = dateFlowSource()
    fun consumedItemDao(): DreamQueryDao = dreamQueryDao()
    fun waterDao(): WaterIntakeSumDao = waterIntakeSumDao()
    fun consolidatedDao(): AgeDao = ageDao()
    fun itemDao(): WeightFlowDao = weightFlowDao()
    fun onboardingFlowDao(): ConsumableVersionFlowDao = consumableVersionFlowDao()
    fun eatableFoodDao(): StatsDao = statsDao()
    fun eatableRecipeDao(): ConsumableVersionIndexDao = consumableVersionIndexDao()
    fun consumableDao(): FatAggregateDao = fatAggregateDao()
    fun consumableGroupDao(): LocalConsumableDao = localConsumableDao()
    fun consumableFavoriteDao(): PageFetcher = pageFetcher()
    fun consumedDao(): ConsumedNutrientsDao = consumedNutrientsDao()
    fun consumedFoodDao(): TallDao = tallDao()
    fun consumedRecipeDao(): FoodIdsQueryDao = foodIdsQueryDao()
    fun foodDao(): ConsumableNameDao = consumableNameDao()
    fun ingredientDao(): FatRepository = fatRepository()
    fun recipeDao(): StringKeyedDao = stringKeyedDao()
    fun recipeGroupDao(): ConsumedHistoryQuery = consumedHistoryQuery()
    fun recipeStepDao(): WellnessBulkDao = wellnessBulkDao()
    fun recipeTagDao(): PublishStateDao = publishStateDao()
    fun recipeCategoryDao(): GenderQuery = genderQuery()
    fun recipeImageDao(): SleepSessionDao = sleepSessionDao()
    fun recipeFavoriteDao(): BlacklistDao = blacklistDao()
    fun historyDao(): SessionDao = sessionDao()
    fun trackerDao(): PlaybackScheduler = playbackScheduler()
    fun shoppingDao(): WeightRecordDao = weightRecordDao()
    fun waterIntakeDao(): UserNameQueryDao = userNameQueryDao()
    fun waterGoalDao(): EffortObserverDao = effortObserverDao()
    fun diaryDao(): ExerciseTimer = exerciseTimer()
    fun dietTrackerSummaryDao(): FoodQueryDao = foodQueryDao()
    fun quickFoodDao(): ConsumedHistoryFlowDao = consumedHistoryFlowDao()

    /**
     * getInstance is the shared path, while build makes a new database on every call, as in-memory
     * copies need. Room applies the migrations in a chain when it opens a file older than the
     * schema: a version 8 file, for example, runs 8 to 9, 9 to 10, 10 to 11 and 11 to 12, in that
     * order. A file below version 5 has no first migration here, and with no destructive fallback
     * set, Room throws on open instead of dropping data. An in-memory build is new each time, so
     * its callback seeds it every time.
     */
    companion object {
        // The file name on disk: changing it makes Room create a new, empty file and leaves the
        // old data and its migrations behind.
        const val DATABASE_NAME = "keto_db"

        // Volatile makes the instance written inside the lock visible to threads doing the
        // unlocked first check in getInstance.
        @Volatile
        private var instance: KetoDB? = null

        /** The one database of the process, upgraded from version 5 and up by the migrations. */
        @JvmStatic
        fun getInstance(context: Context): KetoDB = instance ?: synchronized(this) {
            // Two threads can both see null outside the lock, so the check is repeated inside it
            // and only the first builds. The application context keeps the database from holding
            // on to an activity.
            instance ?: build(context.applicationContext).also { instance = it }
        }

        /** A new database over the named file (null: in memory, as the tests use it). */
        @JvmStatic
        fun build(context: Context, name: String? = DATABASE_NAME): KetoDB =
            (if (name == null) Room.inMemoryDatabaseBuilder(context, KetoDB::class.java)
            else Room.databaseBuilder(context, KetoDB::class.java, name))
                .addMigrations(
                    Migration5To6(),
                    Migration6To7(context),
                    Migration7To8(),
                    Migration8To9(context),
                    Migration9To10(context),
                    RecipeMigration10To11(context),
                    FastsMigration11To12(context),
                )
                .addCallback(ActivityTemplatesCallback(context))
                .build()
    }
}
