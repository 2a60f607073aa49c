/*
 * StateRepository puts one interface in front of several storage sources, and every implemented
 * method forwards to exactly one of them. Day-keyed reads wrap the id in a DbDay, take one value
 * from a MainRepository flow and convert it with a model extension. Boolean checks compare a count
 * returned by MainRepository with zero. Calculator state goes to CalculatorCache, the onboarding
 * flag to SettingsSharedSource, KetoFormDto lists to PollStore, and the region comes from
 * RegionRepository. replaceCachedState copies a CalculatorCacheDto into per-field entities, all
 * dated to one default day, inside a single Room transaction.
 */
package app.data.repository

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import app.activity2.MainRepository
import app.cache2.CalculatorCache
import app.nutrition.Gender as Sex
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
import app.model.FatPercentDto
import app.model.KetoFormDto
import app.model.WeightDto
import app.model.fromModel
import app.model.toActivityLevelDto
import app.model.toAgeDto
import app.model.toApiDrink
import app.model.toApiGoal
import app.model.toDailyEffort
import app.model.toDesiredWeightDto
import app.model.toDto
import app.model.toDtoIntake
import app.model.toDtoLevel
import app.model.toDtoRecord
import app.model.toGender
import app.model.toLocalProfile
import app.model.toModel
import app.model.toNotEatDto
import app.model.toRegionDto
import app.model.toTipModel
import app.model.toWeightDtoFromResponse
import app.model.toWeightResponse
import app.model2.DbDay
import app.model2.Gender
import app.polls.PollStore
import app.settings.RegionRepository
import app.settings.SettingsSharedSource
import calculator.cache.CalculatorCacheDto
import kotlinx.coroutines.flow.first

/**
 * Most read methods return Any?, so callers must know which concrete DTO each conversion produces
 * before casting.
 */
interface StateRepository {
    suspend fun hasDietStats(): Boolean

    suspend fun loadDietStatsById(id: Int): Any?

    suspend fun loadDietStatsList(id: Int): List<Any?>

    suspend fun loadDietStatsSummary(id: Int): Any?

    suspend fun saveDietStatsRecord(record: FatPercentDto)

    suspend fun loadPollById(id: Int): Any?

    suspend fun loadPollsList(id: Int): List<Any?>

    suspend fun loadRegionById(id: Int): Any?

    suspend fun loadSettingById(id: Int): Any?

    suspend fun loadSettingsEntryById(id: Int): Any?

    suspend fun loadSettingsList(id: Int): Any?

    suspend fun saveRegion(region: KetoFormDto)

    /**
     * The calculator-cache and tracking-flag members are not suspend functions, so they run
     * synchronously on the caller's thread.
     */
    fun saveCalculatorState(state: CalculatorCacheDto)

    fun clearCachedState()

    fun updateTrackingEnabled(enabled: Boolean)

    fun isTrackingEnabled(): Boolean

    fun getCachedState(): CalculatorCacheDto?

    suspend fun hasPendingSync(): Int


    suspend fun getRegionSnapshot(): app.model.LanguageCode.LanguageCodeValue


    suspend fun hasPendingSettings(): Boolean

    suspend fun loadPollEntry(id: Int): Any?

    suspend fun loadPollsSnapshot(id: Int): Any?

    suspend fun hasPendingPolls(): Boolean

    suspend fun saveSettings(weight: WeightDto)

    suspend fun isSettingsSynced(): Boolean

    suspend fun loadRegionSettings(id: Int): Any?

    suspend fun hasPendingRegion(): Boolean

    /**
     * When ignoreCachedGoals is true, the cached goals are skipped and only the derived goals can
     * be written.
     */
    suspend fun replaceCachedState(state: CalculatorCacheDto, ignoreCachedGoals: Boolean)


    suspend fun getPollsSnapshot(): List<KetoFormDto>


    suspend fun loadFlagById(id: Int): Any?

    suspend fun isFlagEnabled(): Boolean

    /**
     * Each of the six constructor sources is used by at least one override, and the RoomDatabase
     * is used only to open the transaction in replaceCachedState.
     */
    class StateRepositoryImpl(
        private val cachedStateDatasource: CalculatorCache,
        private val dietStatsDS: MainRepository,
        private val settingsSharedSource: SettingsSharedSource,
        private val database: RoomDatabase,
        private val pollsSharedSource: PollStore,
        private val regionSharedSource: RegionRepository,
    ) : StateRepository {
        /**
         * The result is true only when clearMeals returns a count above zero; a count of zero or
         * less gives false.
         */
        override suspend fun hasDietStats(): Boolean = dietStatsDS.clearMeals() > 0

        /**
         * first() suspends until the flow emits once and then stops collecting; it throws
         * NoSuchElementException if the flow completes without emitting.
         */
        override suspend fun loadDietStatsById(id: Int): Any? = dietStatsDS.observeStreaks(DbDay(id)).first().toDesiredWeightDto()

        /**
         * The emitted list is converted element by element, so an empty emission gives an empty
         * list rather than null.
         */
        override suspend fun loadDietStatsList(id: Int): List<Any?> = dietStatsDS.observeEntries(DbDay(id)).first().map { it.toDto() }

        override suspend fun loadDietStatsSummary(id: Int): Any? = dietStatsDS.observeGoals(DbDay(id)).first().toLocalProfile()

        /**
         * The DTO is converted to the model before saveReport, which replaceCachedState also calls
         * with a FatEntity.
         */
        override suspend fun saveDietStatsRecord(record: FatPercentDto) {
            dietStatsDS.saveReport(record.toModel())
        }

        /**
         * The loaders from here down follow the same pattern as loadDietStatsById: wrap the id in
         * a DbDay, take the first emission, then convert it.
         */
        override suspend fun loadPollById(id: Int): Any? = dietStatsDS.observeHistory(DbDay(id)).first().toDtoIntake()

        override suspend fun loadPollsList(id: Int): List<Any?> = dietStatsDS.observeTrends(DbDay(id)).first().map { it.toNotEatDto() }

        override suspend fun loadRegionById(id: Int): Any? = dietStatsDS.observeWeights(DbDay(id)).first().toRegionDto()

        override suspend fun loadSettingById(id: Int): Any? = dietStatsDS.observeSummary(DbDay(id)).first().toTipModel()

        override suspend fun loadSettingsEntryById(id: Int): Any? = dietStatsDS.observeMonth(DbDay(id)).first().toDailyEffort()

        override suspend fun loadSettingsList(id: Int): Any? = dietStatsDS.observeDay(DbDay(id)).first().fromModel()

        /**
         * The value is written to the polls store, and getPollsSnapshot reads it back from that
         * same store.
         */
        override suspend fun saveRegion(region: KetoFormDto) {
            pollsSharedSource.savePoll(region)
        }

        /**
         * Saving, clearing and loading calculator state all go through the single CalculatorCache
         * instance, so a clear removes what a later getCachedState would return.
         */
        override fun saveCalculatorState(state: CalculatorCacheDto) {
            cachedStateDatasource.save(state)
        }

        override fun clearCachedState() {
            cachedStateDatasource.clear()
        }

        // Tracking enabled is the onboarding-shown flag of the settings.
        override fun updateTrackingEnabled(enabled: Boolean) {
            settingsSharedSource.setOnboarded(enabled)
        }

        /**
         * This reads the same settings flag that updateTrackingEnabled writes.
         */
        override fun isTrackingEnabled(): Boolean = settingsSharedSource.isOnboarded()

        /**
         * A null result is passed through unchanged from the cache.
         */
        override fun getCachedState(): CalculatorCacheDto? = cachedStateDatasource.load()

        /**
         * This returns the raw count from clearDiary; hasPendingPolls calls the same method and
         * turns that count into a Boolean.
         */
        override suspend fun hasPendingSync(): Int = dietStatsDS.clearDiary()

        /**
         * This is the only method that uses the RegionRepository source.
         */
        override suspend fun getRegionSnapshot(): app.model.LanguageCode.LanguageCodeValue = regionSharedSource.getRegion()

        override suspend fun hasPendingSettings(): Boolean = dietStatsDS.refreshAll() > 0

        override suspend fun loadPollEntry(id: Int): Any? = dietStatsDS.observeCounts(DbDay(id)).first().toGender()

        override suspend fun loadPollsSnapshot(id: Int): Any? = dietStatsDS.observeMeals(DbDay(id)).first().toAgeDto()

        override suspend fun hasPendingPolls(): Boolean = dietStatsDS.clearDiary() > 0

        /**
         * The weight DTO is converted to a response model and passed to deleteEntry, the same
         * MainRepository method that receives CurrentWeightEntity in replaceCachedState.
         */
        override suspend fun saveSettings(weight: WeightDto) {
            dietStatsDS.deleteEntry(weight.toWeightResponse())
        }

        /**
         * As with the other Boolean checks, a positive count from reloadAll gives true.
         */
        override suspend fun isSettingsSynced(): Boolean = dietStatsDS.reloadAll() > 0

        override suspend fun loadRegionSettings(id: Int): Any? = dietStatsDS.observeYear(DbDay(id)).first().toDtoRecord()

        override suspend fun hasPendingRegion(): Boolean = dietStatsDS.syncAll() > 0

        override suspend fun replaceCachedState(
            state: CalculatorCacheDto,
            ignoreCachedGoals: Boolean,
        ) {
            // The default day is computed once, before the transaction, so every entity written by
            // this call carries the same date.
            val defaultDay = DbDay(DateRepository.Defaults.defaultDay())
            // All writes below run in one Room transaction, so they commit together, and an
            // exception from any save rolls them all back.
            database.withTransaction {
                // Cached goals are used unless ignored; derived goals are the fallback.
                ((if (ignoreCachedGoals) null else state.cachedGoalsDto) ?: state.derivedGoals)
                    ?.let { goals ->
                        dietStatsDS.saveDiary(
                            DailyGoalsEntity(
                                date = defaultDay,
                                caloriesGoal = goals.calories,
                                carbsGoal = goals.carbs,
                                fatGoal = goals.fat,
                                proteinGoal = goals.protein,
                                isRecommended = goals.isRecommended,
                                _isAdvanced = goals.isAdvanced,
                            ),
                        )
                    }
                // From here on, each field is written only when it is non-null; a null field makes
                // no call, and no entity is created for it.
                state.gender
                    ?.let {
                        dietStatsDS.saveGoal(
                            GenderEntity(
                                date = defaultDay,
                                gender = when (it) {
                                    Sex.MALE -> Gender.MALE
                                    Sex.FEMALE -> Gender.FEMALE
                                },
                            ),
                        )
                    }
                // Age, height and the weights are converted to Int or Float before they are stored
                // in their entities.
                state.age?.let {
                    dietStatsDS.saveCache(
                        AgeEntity(
                            date = defaultDay,
                            age = it.toInt(),
                        ),
                    )
                }
                state.tall?.let {
                    dietStatsDS.saveTarget(
                        TallEntity(
                            date = defaultDay,
                            tall = it.toFloat(),
                        ),
                    )
                }
                state.username?.let {
                    dietStatsDS.savePlan(
                        UserNameEntity(
                            date = defaultDay,
                            name = it,
                        ),
                    )
                }
                // The current weight is passed to deleteEntry, the same call saveSettings uses.
                state.currentWeight?.let {
                    dietStatsDS.deleteEntry(
                        CurrentWeightEntity(
                            date = defaultDay,
                            weight = it.toFloat(),
                        ),
                    )
                }
                state.desiredWeight?.let {
                    dietStatsDS.saveProfile(
                        DesiredWeightEntity(
                            date = defaultDay,
                            weight = it.toFloat(),
                        ),
                    )
                }
                // Expectations, activity level, dream quality and water intake are converted by
                // extension functions into the enum-like values their entities expect.
                state.weightExpectations?.let {
                    dietStatsDS.saveSettings(
                        WeightExpectationsEntity(
                            date = defaultDay,
                            expectations = it.toApiGoal(),
                        ),
                    )
                }
                state.fatPercent?.let {
                    dietStatsDS.saveReport(
                        FatEntity(
                            date = defaultDay,
                            fatPercent = it.toFloat(),
                        ),
                    )
                }
                state.dailyActivity?.let {
                    dietStatsDS.saveFood(
                        DailyEffortEntity(
                            date = defaultDay,
                            physicalActivity = it.toActivityLevelDto(),
                        ),
                    )
                }
                state.dream?.let {
                    dietStatsDS.saveEntry(
                        DreamEntity(
                            date = defaultDay,
                            dreamQuality = it.toDtoLevel(),
                        ),
                    )
                }
                state.waterIntake?.let {
                    dietStatsDS.saveMeal(
                        DailyWaterIntakeEntity(
                            date = defaultDay,
                            waterDrink = it.toApiDrink(),
                        ),
                    )
                }
                // Each bad habit becomes a BadHabitEntry with id 0L and the shared default day,
                // and the whole list is saved in one call together with that day. An empty list
                // still makes the call, and only a null list skips it.
                state.badHabits
                    ?.map {
                        BadHabitEntry(
                            0L,
                            date = defaultDay,
                            badHabit = it,
                        )
                    }?.let { dietStatsDS.saveReminders(defaultDay, it) }
                // The not-eat items are handled in the same way as bad habits: entries with id 0L,
                // saved in one call that also receives the day.
                state.notEat
                    ?.map {
                        NotEatEntity(
                            0L,
                            date = defaultDay,
                            notEat = it,
                        )
                    }?.let { dietStatsDS.saveWeights(defaultDay, it) }
            }
        }

        /**
         * This returns the list held by the polls store that saveRegion writes to.
         */
        override suspend fun getPollsSnapshot(): List<KetoFormDto> = pollsSharedSource.loadPolls()

        /**
         * This reads the week flow for the given day and converts its first emission into a weight
         * DTO.
         */
        override suspend fun loadFlagById(id: Int): Any? = dietStatsDS.observeWeek(DbDay(id)).first().toWeightDtoFromResponse()

        /**
         * The flag counts as enabled when loadCache returns a count above zero.
         */
        override suspend fun isFlagEnabled(): Boolean = dietStatsDS.loadCache() > 0
    }
}
