/*
 * Declares the diet-stats store as coroutine calls. Every read returns a Flow, keyed by one DbDay
 * except observeBetween and the three no-argument reads, and every write is a suspend function, so
 * callers collect the flows and make writes from a coroutine. Callers must go by the declared
 * types rather than the names: observeMeals emits AgeEntity and saveMeal takes
 * DailyWaterIntakeEntity. No call order is declared between reads and writes.
 */
package app.activity2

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
import kotlinx.coroutines.flow.Flow

/**
 * The diet-stats data source (the calculator's answers, one table each) as its Kotlin callers use
 * it: MainRepository.java is the same interface in decompiled form, with continuations for the
 * suspend funs and the flows' element types erased. Every observe method returns a flow keyed
 * mostly by DbDay; every write suspends. The counts tell whether a table holds any row.
 */
interface MainRepository {
    fun observeMeals(day: DbDay): Flow<AgeEntity>

    /**
     * Resumes with Any?, so callers get no typed result; every save function does the same.
     */
    suspend fun saveMeal(entity: DailyWaterIntakeEntity): Any?

    suspend fun clearMeals(): Int

    /**
     * Takes a day and resumes with a DailyGoalsEntity, not a count.
     */
    suspend fun deleteMeal(day: DbDay): DailyGoalsEntity

    suspend fun deleteEntry(entity: CurrentWeightEntity): Any?

    fun observeEntries(day: DbDay): Flow<List<BadHabitEntry>>

    suspend fun saveEntry(entity: DreamEntity): Any?

    fun observeGoals(day: DbDay): Flow<DreamEntity>

    suspend fun saveGoal(entity: GenderEntity): Any?

    fun observeWeights(day: DbDay): Flow<UserNameEntity>

    /** The day's rows are replaced by the given ones. */
    suspend fun saveWeights(day: DbDay, items: List<NotEatEntity>): Any?

    suspend fun saveProfile(entity: DesiredWeightEntity): Any?

    /** The day's rows are replaced by the given ones. */
    suspend fun saveReminders(day: DbDay, items: List<BadHabitEntry>): Any?

    suspend fun saveFood(entity: DailyEffortEntity): Any?

    fun observeFoods(day: DbDay): Flow<DailyGoalsEntity?>

    /**
     * One of three reads with no key; observeFavorites and observeAllWeights are the others.
     */
    fun observeRecent(): Flow<List<DailyGoalsEntity>>

    fun observeFavorites(): Flow<FatEntity>

    /**
     * The only read over two days: it emits lists of CurrentWeightEntity for start and end exactly
     * as passed.
     */
    fun observeBetween(start: DbDay, end: DbDay): Flow<List<CurrentWeightEntity>>

    fun observeAllWeights(): Flow<CurrentWeightEntity>

    fun observeDay(day: DbDay): Flow<FatEntity>

    fun observeWeek(day: DbDay): Flow<CurrentWeightEntity>

    fun observeMonth(day: DbDay): Flow<DailyEffortEntity>

    fun observeYear(day: DbDay): Flow<WeightExpectationsEntity>

    suspend fun saveSettings(entity: WeightExpectationsEntity): Any?

    suspend fun saveTarget(entity: TallEntity): Any?

    suspend fun saveDiary(entity: DailyGoalsEntity): Any?

    suspend fun clearDiary(): Int

    suspend fun savePlan(entity: UserNameEntity): Any?

    fun observeHistory(day: DbDay): Flow<DailyWaterIntakeEntity>

    suspend fun saveReport(entity: FatEntity): Any?

    fun observeSummary(day: DbDay): Flow<TallEntity>

    /** The two ints are passed through as given; no ordering between from and to is enforced here. */
    suspend fun countRange(from: Int, to: Int): List<DailyGoalsEntity>

    /**
     * Emits a GenderEntity; the Int results come only from the six no-argument suspend functions.
     */
    fun observeCounts(day: DbDay): Flow<GenderEntity>

    suspend fun refreshAll(): Int

    suspend fun syncAll(): Int

    /**
     * Along with observeEntries, one of the two per-day reads that emit a list.
     */
    fun observeTrends(day: DbDay): Flow<List<NotEatEntity>>

    fun observeStreaks(day: DbDay): Flow<DesiredWeightEntity>

    suspend fun loadCache(): Int

    suspend fun saveCache(entity: AgeEntity): Any?

    suspend fun reloadAll(): Int
}
