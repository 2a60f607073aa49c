/*
 * Builds the dashboard's weight widget state from reactive repository streams keyed on the
 * selected diary date. Each stream starts from dayRepository.observeSummaries() and uses
 * switchMap, so choosing another date drops the previous day's subscriptions. Start-date,
 * month-weight and goal streams feed dayDetailsLiveData, which combines eight sources into one
 * WeightWidgetState or, on failure, a WeightWidgetError. weightUpdateStream and goalsLiveData
 * derive update flags from the latest weight and fat dates and a weight-change threshold.
 * runAction triggers a settings request off the main thread.
 */
package app.weight

import android.os.Bundle
import com.soywiz.klock.DateTime
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.DiaryRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.EntryDataSource
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.StatisticsRepository
import app.diet.DailyFat
import app.diet.WeightMetric
import app.event.DefaultBusHolder
import app.store.PreferencesRepository
import settings.SettingsRepository
import timber.log.Timber
import ui.BaseViewModel
import app.helpers.clearTimeOfDay
import app.helpers.daysBetween
import app.helpers.isAfterOrEqual
import app.helpers.toLiveData
import java.util.Calendar
import java.util.Date

class DashboardViewModel(private val dayRepository: DiaryRepository,
                         val goalsRepository: EntryDataSource,
                         val weightRepository: StatisticsRepository,
                         val preferencesRepository: PreferencesRepository,
                         val settingsRepository: SettingsRepository,
                         navigationProvider: DefaultBusHolder) : BaseViewModel(navigationProvider) {

    /**
     * Emits the range value between the latest fat date and the selected date; each new date pair
     * switches to a fresh observeRange query.
     */
    private val selectedDayUpdates = Flowable.combineLatest(dayRepository.observeSummaries(),
            weightRepository.observeTotal()) { date, time -> pairDates(date, time) }
            .switchMap { (selectedDate, latestFatDate) -> weightRepository.observeRange(latestFatDate, selectedDate) }

    private val dayUpdateNeeded = dayRepository.observeSummaries()
            .map { BeforeTodayCheck.isBeforeToday(it) }
            .toLiveData()

    /**
     * True only when the latest statistics date equals the selected day's start, lies after
     * today's start, and the range value reaches the threshold.
     */
    private val weightUpdateStream =
            Flowable.combineLatest(weightRepository.observeStatistics(),
                    dayRepository.observeSummaries().map { DayStampMapper.toDayStamp(it) },
                    selectedDayUpdates.map { WeightThresholdCheck.isWeightHigh(it) }) { w, d, t -> shouldUpdateByDiff(w, d, t) }

    // Whether goals should be recalculated for the selected day
    private val goalsLiveData = dayRepository.observeSummaries()
            .switchMap { selectedDate ->
                Flowable.combineLatest(weightUpdateStream,
                        selectedDayUpdates.map { WeightThresholdCheck.isWeightHigh(it) },
                        settingsRepository.observePendingUpdates(),
                        weightRepository.observeTotal()) { updateByTZshift, updateByGrowth, hasPendingUpdates, latestFatDate ->
                    val osDate = Calendar.getInstance().clearTimeOfDay().time
                    // Counts days between today's midnight and the latest fat date; a count of 30
                    // or more marks the data as stale.
                    val daysSinceLatestFat = osDate.daysBetween(latestFatDate)
                    // Matches only when the selected date's millis exactly equal today's local day
                    // start; because && binds tighter than ||, updateByTZshift alone makes the
                    // result true even on other days.
                    val isToday = selectedDate.time == DateTime.nowLocal().local.dateDayStart.unixMillisLong
                    (updateByGrowth || daysSinceLatestFat >= 30L || hasPendingUpdates) && isToday || updateByTZshift
                }
            }
            .toLiveData()

    /**
     * Rebuilds the widget state for each selected date; onErrorReturn turns any failure into an
     * error state, after which the stream completes.
     */
    private val dayDetailsLiveData = dayRepository.observeSummaries()
            .switchMap { currentDate ->
                Flowable.combineLatest<Boolean, Boolean, DailyFat, Pair<Date, Float>, Float, Float, Date, WeightMetric, WeightWidgetStateBase>(
                        recalcStateFlow(),
                        goalsRepository.observeAllEntries().map { it.lastOrNull()?.let(GoalsRecommendedFilter::isRecommended) ?: false },
                        weightRepository.observeStreak(currentDate),
                        weightRepository.observeDay(currentDate),
                        getWeightChangeFlow(currentDate),
                        getWeightDynamicFlow(currentDate),
                        preferencesRepository.observeStartDate(),
                        preferencesRepository.userPreferences.map { UnitsMapper.getUnits(it) }) { recalculateGoals, isLatestGoalsRecommended, fat, (weightDate, weight), weightDiff, weightRate, startDate, units ->
                    val showProgress = currentDate.isAfterOrEqual(startDate)
                    // Diff and rate are forced to 0 before the start date, so those days show no
                    // progress.
                    WeightWidgetState(currentDate, weightDate, fat.date, startDate, weight,
                            if (showProgress) weightDiff else 0f,
                            if (showProgress) weightRate else 0f,
                            recalculateGoals, isLatestGoalsRecommended, units)
                }
            }
            .onErrorReturn { ErrorToStateMapper.toErrorState(it) }
            .toLiveData()

    fun getDayDetailsLiveData() = dayDetailsLiveData
    fun getWeightUpdateStream() = weightUpdateStream

    /**
     * Weight change from the start date's month to the current date's month, computed as last
     * minus first, so 80 then 78 gives -2.
     */
    private fun getWeightChangeFlow(currentDate: Date) = preferencesRepository.observeStartDate()
            .switchMap { startDate -> weightPairFlow(startDate, currentDate).map { WeightDeltaMapper.weightDelta(it) } }

    /**
     * Per-day rate over the same two months, computed as first minus second, so 80 then 78 over 10
     * days gives 0.2.
     */
    private fun getWeightDynamicFlow(currentDate: Date) = preferencesRepository.observeStartDate()
            .switchMap { startDate -> weightPairFlow(startDate, currentDate).map { DynamicRateMapper(currentDate, startDate).ratePerDay(it) } }

    companion object {}

    override fun saveState(): Bundle = Bundle()

    override fun restoreState(inState: Bundle?) {
    }

    /**
     * Runs the settings request on the io scheduler, ignores success, logs errors with Timber, and
     * registers the subscription with addDisposable.
     */
    fun runAction(enabled: Boolean) {
        settingsRepository.getSettingsResult(enabled)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, Timber::e)
                .also { addDisposable(it) }
    }

}

/**
 * Pairs the month values for the start and end dates; a change on either side emits a new pair.
 */
private fun DashboardViewModel.weightPairFlow(startDate: Date, endDate: Date) = Flowable.combineLatest(weightRepository.observeMonth(startDate), weightRepository.observeMonth(endDate)) { w1, w2 -> toWeightPair(w1, w2) }

private fun toWeightPair(firstWeight: Float, lastWeight: Float) = firstWeight to lastWeight

/**
 * True only if the recalculate option is enabled and the last stored goal is recommended; an empty
 * goals list gives false.
 */
private fun DashboardViewModel.recalcStateFlow() = Flowable.combineLatest(settingsRepository.observeRecalculate(),
        goalsRepository.observeAllEntries().map { it.lastOrNull()?.let(GoalsRecommendedFilter::isRecommended) ?: false }) {
    enabled, goals -> isRecalculateAllowed(enabled, goals)
}

/**
 * Recalculate option is only allowed when recommended nutrition goals are set
 * */
private fun isRecalculateAllowed(recalculateOptionEnabled: Boolean, goalsRecommended: Boolean): Boolean =
        recalculateOptionEnabled && goalsRecommended

private fun pairDates(d: Date, t: Date) = d to t

/**
 * Unequal dates always give false, so the threshold only counts for the selected day.
 */
private fun shouldUpdateByDiff(latestWeightDate: DateTime, selectedDay: DateTime, updateByDiff: Boolean) =
        DateTime.nowLocal().local.dateDayStart.let { today ->
            if (latestWeightDate == selectedDay) {
                latestWeightDate > today && updateByDiff
            } else {
                false
            }
        }
