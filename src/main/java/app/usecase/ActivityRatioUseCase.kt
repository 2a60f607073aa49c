/*
 * Computes, for each day in a range that has logged activity, a factor of one plus that day's
 * burned calories divided by its calorie goal. Goal records are keyed by date in a sorted map so
 * that a day without its own record can take the latest earlier one. Tracker activities are
 * queried only when the user preferences are enabled, while synced exercise entries are always
 * queried. Both activity sets are grouped by day number, and their union of days becomes the
 * result's keys.
 */
package app.usecase

import app.date.DateRange
import app.diet.CustomDistanceExercise
import app.diet.UnclassifiedExercise
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ActivityRepository
import kotlinx.coroutines.reactive.awaitFirstOrElse
import kotlinx.coroutines.reactive.awaitFirstOrNull
import kotlinx.coroutines.rx3.await
import app.model.CaloriesDto
import app.model.CarbohydrateDtoUtils
import app.model.GoalsNutrientsDto
import app.model.FatDtoUtils
import app.model.NutrientsDto
import app.model.ProteinDtoUtils
import app.store.PreferencesRepository
import app.data.repository.DateRepository
import app.data.repository.DietStatsRepository
import app.data.repository.ExerciseSource
import usecase.SuspendUseCaseWithInput
import java.util.TreeMap

class ActivityRatioUseCase(
    private val goalsRepository: DietStatsRepository,
    private val activityRepository: ExerciseSource,
    private val preferencesRepository: PreferencesRepository,
    private val trackerActivityRepository: ActivityRepository
): SuspendUseCaseWithInput<ActivityRatioUseCase.RangeHolder, Map<Int, Float>>() {

   class RangeHolder(val range: DateRange)

    override suspend fun doExecute(input: RangeHolder): Map<Int, Float> {
        val start = input.range.start; val end = input.range.end

        /**
         * Missing preferences are treated the same as disabled ones.
         */
        val config = preferencesRepository.userPreferences.awaitFirstOrNull()
        val calculateBasedOnRatios = config != null && config.isEnabled

        /**
         * The record for start comes first so the map has a goal at or before the range start; if
         * a range record shares its date, associate keeps the later one.
         */
        val records: List<GoalsNutrientsDto> = listOf(goalsRepository.loadStats(start)) + goalsRepository.loadStatsRange(start, end)
        val backgroundStats = TreeMap(records.associate { it.date to NutrientsDto(CaloriesDto.wrap(it.calories), CarbohydrateDtoUtils.identity(it.carbs), FatDtoUtils.identity(it.fat), ProteinDtoUtils.identity(it.protein)) })

        /**
         * With ratios disabled no tracker query runs, so only synced exercise counts.
         */
        val dateActivities = if (calculateBasedOnRatios == false) mapOf() else trackerActivityRepository.getActivitiesBetween(DateRepository.dayToDate(start), DateRepository.dayToDate(end))
                .await().groupBy { DateRepository.computeDayNumber(it.date) }

        val dateFirestoreActivities = activityRepository.getStatsBetween(start, end).awaitFirstOrElse { listOf() }.groupBy { DateRepository.computeDayNumber(it.first) }

        /**
         * Days with no activity of either kind are absent from the result. floorEntry takes the
         * latest goal on or before the day, and firstEntry covers days before the earliest record.
         * Only an empty stats map gives 1f. For example, a goal of 2000, 300 manual calories and
         * 200 exercise calories give 1 + 500 / 2000 = 1.25.
         */
        return (dateActivities.keys + dateFirestoreActivities.keys).sorted().associateWith {
            (backgroundStats.floorEntry(it) ?: backgroundStats.firstEntry())?.value?.calories?.let { maxCalories ->
                 val manualActivities = dateActivities[it]?.fold(0f) { sum, activity -> sum + activity.calories } ?: 0f
                val fitnessActivities = dateFirestoreActivities[it]?.fold(0f) { sum, exposedActivity ->
                    val activity = exposedActivity.second

                    // Take in custom calories if it is possible
                    val exercise = when (activity) {
                        is CustomDistanceExercise -> activity.session.customCalories
                        is UnclassifiedExercise -> activity.session.customCalories
                        else -> activity.apply { multiplier = maxCalories }.metricCache
                    }
                    sum + exercise.value } ?: 0f

               val deltaCalories = fitnessActivities + manualActivities
                1f + deltaCalories / maxCalories
            } ?: 1f
        }
    }

}
