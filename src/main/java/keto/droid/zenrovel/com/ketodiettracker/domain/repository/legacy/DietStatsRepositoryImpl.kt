/*
 * Exposes stored diet records from an ItemStore, and one setting from AppSettings, as Rx streams
 * of dates, weights, sums and a calorie goal. Each per-day method wraps its Date in a DBDay before
 * querying the store. observeWeekly joins four per-day streams and passes their values to
 * computeDailyScore. deleteEntry converts a WeightStats into a summary through WeightSummaryMapper
 * before removing it from the store.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy

import app.activity2.ItemStore
import app.entity.CurrentWeightEntity
import app.entity.DailyEffortEntity
import app.entity.FatEntity
import app.entity.WeightExpectationsEntity
import app.diet.DailyFat
import app.metrics.EffortMapper
import app.metrics.ExpectationsMapper
import app.metrics.DateMapper
import app.metrics.WeightSummaryMapper
import app.model2.DbDay as DBDay
import app.nutrition.Calculator
import app.nutrition.NutritionGoal
import app.nutrition.ValueRange
import app.settings.AppSettings
import app.diet.WeightStats
import app.diet.WeightMetric
import com.soywiz.klock.DateTime
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import java.util.Date
import kotlin.math.abs

class DietStatsRepositoryImpl(
    private val dietStatsDS: ItemStore,
    private val settingsSharedSource: AppSettings
) : StatisticsRepository {

    override fun observeStatistics(): Flowable<DateTime> {
        val lastEntry = dietStatsDS.observeLatest()
        return lastEntry.map { DateTime.fromUnix(it.date.dateTime) }
    }

    override fun observeDay(date: Date): Flowable<Pair<Date, Float>> {
        return dietStatsDS.observeByTag(DBDay(date)).map {
            // The emitted date is the requested day, not taken from the entry; only the weight
            // comes from the stored record.
            date to it.weight
        }
    }

    override fun observeAverage() = settingsSharedSource.observeWeightMetricUnit()

    override fun observeStreak(date: Date): Flowable<DailyFat> {
        return dietStatsDS.observeByDate(DBDay(date)).map { DateMapper.toRecord(it) }
    }

    override fun observeWeekly(date: Date): Flowable<Float> {
        val day = DBDay(date)
        // combineLatest emits nothing until all four sources have emitted at least once. After
        // that, a change in any one source recomputes the score using the latest values of the
        // other three.
        return Flowable.combineLatest(
            dietStatsDS.observeByCategory(day),
            dietStatsDS.observeByName(day),
            dietStatsDS.observeByDate(day),
            dietStatsDS.observeByTag(day)
        ) { effort, expectations, fat, weight -> computeDailyScore(effort, expectations, fat, weight) }
    }


    /**
     * Only the first list the store emits is used. An empty stream fails the Single with
     * NoSuchElementException instead of producing a value.
     */
    override fun countBetween(from: Date, to: Date): Single<Boolean> {
        return dietStatsDS.observeRange(
            DBDay(from),
            DBDay(to)
        ).firstOrError().map {
            // The result is true when the range holds zero or one entry. For example, two entries
            // give false.
            it.size <= 1
        }
    }


    override fun observeRange(from: Date, to: Date): Flowable<Float> {
        return dietStatsDS.observeRange(
            DBDay(from),
            DBDay(to)
        ).map {
            // Sum of absolute weight changes between consecutive entries
            var sum = 0f
            // The list order decides which entries count as neighbours. For weights 80, 78.5 and
            // 79, the first entry adds 0, then |80-78.5| adds 1.5 and |78.5-79| adds 0.5, for a
            // total of 2.0.
            it.forEachIndexed { index, current ->
                val previous = it.getOrNull(index - 1)
                sum += abs(if (previous != null) previous.weight - current.weight else 0f)
            }
            sum
        }
    }

    override fun observeTotal(): Flowable<Date> {
        return dietStatsDS.observeCount().map { Date(it.date.dateTime) }
    }


    override fun observeMonth(date: Date): Flowable<Float> {
        val entry = DBDay(date)
        return dietStatsDS.observeByTag(entry).map { it.weight }
    }

    override fun deleteEntry(dailyWeight: WeightStats): Completable {
        // The cast throws ClassCastException if the metric is not a WeightMetric, and the deletion
        // is never built.
        val metric = dailyWeight.weight.metric as WeightMetric
        val converter = WeightSummaryMapper(metric)
        val summary = converter.toWeightSummary(dailyWeight)
        return dietStatsDS.deleteItem(summary)
    }

    private fun computeDailyScore(
        daily: DailyEffortEntity,
        expectations: WeightExpectationsEntity,
        fat: FatEntity,
        weight: CurrentWeightEntity
    ): Float {
        // netWeight removes the fat share from the weight. For example, 80 at 25 percent fat gives
        // 80*75/100 = 60.
        val calculator = NutritionGoal.CalculatedGoal(
            calculator = Calculator(
                weight = weight.weight,
                netWeight = (weight.weight * (100f - fat.fatPercent)) / 100f,
                bodyFatPercentage = fat.fatPercent,
                dailyDietTarget = ExpectationsMapper.toGoalType(expectations.expectations),
                dailyActivity = EffortMapper.toActivityLevel(daily.physicalActivity)
            ),
            bounds = ValueRange.FixedValueRange
        )
        // The goal type and activity level reach the calculator only through ExpectationsMapper
        // and EffortMapper, so changing those mappers changes this score.
        val result = calculator.caloriesGoal

        return result
    }

}
