/*
 * Implements MainRepository by forwarding each call to the Room DAO that handles the matching
 * entity, and keeps no state beyond the injected references. Non-suspending observe methods hand
 * back the DAO's stream unchanged, so filtering and conversion happen in the caller. Suspending
 * methods run a single DAO call and return its result. The two list-saving methods are the only
 * ones with more than one step: each wraps a per-date call and a bulk insert in one Room
 * transaction.
 */
package app.activity2

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import app.database.dao.AgeDao
import app.database.dao.AgeHistoryDao
import app.database.dao.ConsumableVersionFlowDao
import app.database.dao.DateFlowSource
import app.database.dao.DreamQueryDao
import app.database.dao.GenderDaoBase
import app.database.dao.HabitFlowDao
import app.database.dao.PageFlowDao
import app.database.dao.RecordQuery
import app.database.dao.UserNameDao
import app.database.dao.UserNameFlowDao
import app.database.dao.WaterIntakeDao2
import app.database.dao.WaterIntakeSumDao
import app.database.dao.WeightFlowDao
import app.entity.AgeEntity
import app.entity.BadHabitEntry
import app.entity.CurrentWeightEntity
import app.entity.DailyEffortEntity
import app.entity.DailyGoalsEntity
import app.entity.DailyWaterIntakeEntity
import app.entity.DesiredWeightEntity
import app.entity.DreamEntity
import app.entity.FatEntity
import app.entity.GenderEntity
import app.entity.NotEatEntity
import app.entity.TallEntity
import app.entity.UserNameEntity
import app.entity.WeightExpectationsEntity
import app.model2.DbDay

/**
 * Every dependency comes in through the constructor. The RoomDatabase is used only to open
 * transactions in saveWeights and saveReminders. The other parameters are DAOs, and each one is
 * called only through the methods below.
 */
class DietStatsDataSourceImpl(
    private val weightDAO: RecordQuery,
    private val fatDAO: HabitFlowDao,
    private val dailyEffortDAO: UserNameFlowDao,
    private val weightExpectationsDAO: PageFlowDao,
    private val goalsDAO: WaterIntakeDao2,
    private val dreamDAO: AgeHistoryDao,
    private val dailyWaterIntakeDAO: DateFlowSource,
    private val badHabitsDAO: DreamQueryDao,
    private val notEatDAO: WaterIntakeSumDao,
    private val roomDatabase: RoomDatabase,
    private val ageDAO: AgeDao,
    private val desiredWeightDAO: WeightFlowDao,
    private val tallDAO: ConsumableVersionFlowDao,
    private val userNameDAO: UserNameDao,
    private val genderDAO: GenderDaoBase
) : MainRepository {
    /**
     * Single-call writes like this one add no transaction or error handling. Whatever the DAO
     * returns or throws goes straight to the caller.
     */
    override suspend fun saveDiary(entity: DailyGoalsEntity) = goalsDAO.insert2(entity)

    override suspend fun deleteEntry(item: CurrentWeightEntity) = weightDAO.insert2(item)

    override suspend fun refreshAll() = weightExpectationsDAO.getAllPages()

    override suspend fun savePlan(plan: UserNameEntity) = userNameDAO.insert2(plan)

    /**
     * Observe methods are not suspend functions and do no work themselves. They only return the
     * DAO's stream, so nothing is queried until a caller collects it.
     */
    override fun observeDay(atDate: DbDay) = fatDAO.observeByDate(atDate)

    override fun observeMeals(date: DbDay) = ageDAO.observeAges(date)

    override suspend fun saveTarget(target: TallEntity) = tallDAO.insert2(target)

    /**
     * The bounds are passed through unchanged and in the same order. Any inclusiveness or ordering
     * rule for the range is up to the DAO query.
     */
    override fun observeBetween(
        fromDate: DbDay,
        toDate: DbDay
    ) = weightDAO.observeRange(fromDate, toDate)

    override fun observeSummary(date: DbDay) = tallDAO.observeByQuery(date)

    override suspend fun clearDiary() = goalsDAO.countAllIntakes()

    override suspend fun reloadAll() = dailyEffortDAO.countAllEfforts()

    override suspend fun syncAll() = weightDAO.fetchLatest()

    override fun observeTrends(date: DbDay) = notEatDAO.observeIntakesSummary(date)

    override fun observeCounts(atDate: DbDay) = genderDAO.findFlow(atDate)

    override fun observeWeek(atDate: DbDay) = weightDAO.observeByDate(atDate)

    override fun observeAllWeights() = weightDAO.observeAll()

    override fun observeRecent() = goalsDAO.observeAllIntakes()

    override fun observeStreaks(date: DbDay) = desiredWeightDAO.observeLatestBefore(date)

    override fun observeFoods(atDate: DbDay) = goalsDAO.observeIntakesForDate(atDate)

    override suspend fun saveFood(item: DailyEffortEntity) = dailyEffortDAO.insert2(item)

    override fun observeMonth(atDate: DbDay) = dailyEffortDAO.observeNameByDate(atDate)

    override fun observeGoals(date: DbDay) = dreamDAO.observeAgeHistory(date)

    override fun observeEntries(date: DbDay) = badHabitsDAO.observeDreamsUpTo(date)

    override fun observeWeights(date: DbDay) = userNameDAO.observeByDate(date)

    override suspend fun saveCache(data: AgeEntity) = ageDAO.insert2(data)

    override suspend fun clearMeals() = fatDAO.countAllFatEntries()

    override fun observeHistory(date: DbDay) = dailyWaterIntakeDAO.observeByDate(date)

    override suspend fun saveEntry(entry: DreamEntity) = dreamDAO.insert2(entry)

    override suspend fun saveSettings(settings: WeightExpectationsEntity) = weightExpectationsDAO.insert2(settings)

    override fun observeYear(atDate: DbDay) = weightExpectationsDAO.observePages(atDate)

    override suspend fun deleteMeal(date: DbDay) = goalsDAO.getIntakeSummary(date)

    // Day numbers are wrapped as DbDay keys; the rows come back as entities, mapped by the repository
    override suspend fun countRange(fromDay: Int, toDay: Int) =
        goalsDAO.getIntakesBetween(DbDay(fromDay), DbDay(toDay))

    /**
     * withTransaction runs the block as one Room transaction, so if the insert throws, the
     * preceding per-date call is rolled back as well. The block ends in an if without else, so the
     * method yields Unit rather than the inserted ids.
     */
    override suspend fun saveWeights(date: DbDay, weights: List<NotEatEntity>) = roomDatabase.withTransaction {
        notEatDAO.sumIntakesForDate(date)
        // For an empty list the insert is skipped and only the per-date call runs. For example,
        // saveWeights(day, emptyList()) leaves just the effect of sumIntakesForDate(day).
        if (weights.isNotEmpty()) {
            notEatDAO.insertAllReturningIds(weights)
        }
    }

    override suspend fun saveGoal(goal: GenderEntity) = genderDAO.insert2(goal)

    override suspend fun loadCache() = genderDAO.getAll()

    override suspend fun saveProfile(profile: DesiredWeightEntity) = desiredWeightDAO.insert2(profile)

    /**
     * This follows the same pattern as saveWeights. Deleting by date before inserting means the
     * date's old rows are replaced by the list rather than added to.
     */
    override suspend fun saveReminders(date: DbDay, reminders: List<BadHabitEntry>) = roomDatabase.withTransaction {
        badHabitsDAO.deleteDream(date)
        // With an empty list, only the delete runs. For example, saveReminders(day, emptyList())
        // clears that date's rows and writes nothing back.
        if (reminders.isNotEmpty()) {
            badHabitsDAO.insertAllReturningIds(reminders)
        }
    }

    override suspend fun saveMeal(item: DailyWaterIntakeEntity) = dailyWaterIntakeDAO.insert2(item)

    override fun observeFavorites() = fatDAO.observeAll()

    /**
     * saveReport and observeFavorites both go through fatDAO, so rows saved here show up in the
     * stream that observeFavorites returns.
     */
    override suspend fun saveReport(report: FatEntity) = fatDAO.insert2(report)
}
