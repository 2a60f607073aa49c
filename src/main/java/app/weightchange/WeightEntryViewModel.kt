/*
 * Backs a weight-entry screen. latestWeight follows the diary repository's date stream, moves
 * future dates back to today, and loads that date's weight and the current metric. saveWeight uses
 * currentDate, latestWeight and a baseline set earlier through setBaselineWeight, and does nothing
 * without that baseline. With one, it logs the change and deletes an entry built from the baseline
 * for the chosen date. It may then recalculate that day's goals and set a settings flag. Work runs
 * on the io scheduler, results come back on the main thread, and each subscription goes to
 * addDisposable.
 */
package app.weightchange

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.diet.MassUnit
import app.diet.Weight
import app.diet.WeightMetric
import app.diet.WeightStats
import app.event.DefaultBusHolder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.schedulers.Schedulers
import app.helpers.AnalyticsTracker
import app.data.repository.DateRepository
import app.helpers.dateOnly
import app.helpers.daysBetween
import app.helpers.isAfterOrEqual
import app.helpers.isBeforeOrEqual
import app.helpers.isSameDay
import app.helpers.toLiveData
import app.usecase.RecalculateGoalsUseCase
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.DiaryRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.EntryDataSource
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.StatisticsRepository
import settings.SettingsRepository
import timber.log.Timber
import ui.BaseViewModel
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.rx3.rxCompletable
import time.DayDate

class WeightEntryViewModel(
  private val dayRepository: DiaryRepository,
  val weightRepository: StatisticsRepository,
  val goalsRepository: EntryDataSource,
  val settingsRepository: SettingsRepository,
  navigationProvider: DefaultBusHolder,
  private val recalculateGoalsUseCase: RecalculateGoalsUseCase,
) : BaseViewModel(navigationProvider) {
  /**
   * Set as a side effect each time flatMapApply loads a date; reading it before the first load
   * throws because it is lateinit.
   */
  lateinit var currentMetric: WeightMetric

  /**
   * Starts at creation time and is then replaced by each clamped date; the !! reads elsewhere rely
   * on it never being null.
   */
  val currentDate = MutableLiveData<Date>(Date())

  /**
   * switchMapMaybe drops a pending lookup when a newer date arrives; a date with no weight emits
   * nothing.
   */
  val latestWeight: LiveData<Float> = dayRepository.observeSummaries()
      .map { clampToToday(it) }
      .doOnNext { currentDate.postValue(it) }
      .switchMapMaybe { flatMapApply(it) }
      .toLiveData()

  /**
   * Null means no baseline, and saveWeight then skips all work.
   */
  private var baselineWeight: Float? = null

  /**
   * A past date or today is returned unchanged, keeping its time; a future date becomes today's
   * midnight.
   */
  private fun clampToToday(selectedDate: Date): Date {
    val today =
        Calendar.getInstance().dateOnly().time
    return if (selectedDate.isBeforeOrEqual(today))
      selectedDate
    else
      Calendar.getInstance().dateOnly().time
  }

  /**
   * Takes only the first element of each stream, so zip completes empty if either source is empty.
   */
  private fun flatMapApply(it: Date) = Maybe.zip(
      weightRepository.observeMonth(it).firstElement(),
      weightRepository.observeAverage().firstElement(),
      { weight, metric ->
        currentMetric = metric
        weight
      })

  /**
   * Yields true only when countBetween(latest total date, selected date) is true and currentDate
   * is today or later.
   */
  private fun observeForceUpdateRequired(): Maybe<Boolean> = Maybe.zip(
      dayRepository.observeSummaries().firstElement(),
      weightRepository.observeTotal().firstElement(),
      { selectedDate, latestFatDate -> selectedDate to latestFatDate }
  ).flatMapSingle { dates ->
    weightRepository.countBetween(dates.second, dates.first).map { isRecommendedChange ->
      isRecommendedChange &&
          currentDate.value!!.isAfterOrEqual(Calendar.getInstance().dateOnly().time)
    }
  }

  /**
   * True only while both the setting and the last entry's isRecommended are true; an empty entry
   * list makes last() throw.
   */
  private fun observeRecalculateEnabled(): Flowable<Boolean> =
      Flowable.combineLatest(
          settingsRepository.observeRecalculate(),
          goalsRepository.observeAllEntries().map { it.last().isRecommended }
      ) { recalculateOptionEnabled, goalsRecommended ->
        recalculateOptionEnabled && goalsRecommended
      }

  fun saveWeight() {
    val selectedDate =
        Calendar.getInstance().apply { time = currentDate.value!! }.dateOnly()
    val osCurrent =
        Calendar.getInstance().dateOnly()
    // Example: yesterday 15:00 stays as is, while today or any later date becomes today's
    // midnight.
    val date = if (selectedDate.before(osCurrent)) {
      currentDate.value!!
    } else osCurrent.time
    // Cold Maybe. It runs only after the delete and recalculates only when the option is on and
    // the date is today.
    val insertFat = observeRecalculateEnabled().firstElement()
        .filter { shouldRecalculate -> shouldRecalculate && date.isSameDay(osCurrent.time) }
        .flatMapCompletable {
          // The recommended goals of that day are worked out again from its weight and saved.
          rxCompletable { recalculateGoalsUseCase.execute(DayDate(DateRepository.computeDayNumber(date))).getOrThrow() }
        }

    baselineWeight?.let {
      // Example: baseline 70, latest 72.46 gives offset 2.46, logged as 2.5 with "minus".
      val offset =
          if (latestWeight.value!! > it) {
            (latestWeight.value!! - it)
          } else {
            (it - latestWeight.value!!)
          }
      val plusminus = if (latestWeight.value!! > it) "minus" else "plus"
      AnalyticsTracker.trackEvent(
          "Weight_Changed", "plusminus" to plusminus,
          "offset" to BigDecimal(offset.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat(),
          "DayOffset" to Date().daysBetween(date)
      )

      val weight = Weight.FACTORY.create(it, MassUnit)
      // The entry removed is built from the baseline value, not the latest weight.
      val deleteBaseline =
          weightRepository.deleteEntry(WeightStats(date, weight))
              .andThen(insertFat)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
      addDisposable(deleteBaseline
          .subscribe({ }, { Timber.e(it) }))

      val offerRecalculation = Maybe.zip(
          observeForceUpdateRequired(),
          settingsRepository.observePendingUpdates()
              .firstElement(),
          { forceUpdateRequired, hasPendingUpdates -> forceUpdateRequired to hasPendingUpdates }
      ).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({
            if (it.first)
              // Example: a difference of 5 sets true; a difference of 3 with no pending updates
              // sets false.
              settingsRepository.setFlag(calculateWeightDifference() >= 4.535919f || it.second)
          }, { Timber.e(it) })
      addDisposable(offerRecalculation)
    }
  }

  /**
   * Falls back to 0 when either the baseline or the latest weight is missing.
   */
  private fun calculateWeightDifference(): Float {
    return baselineWeight?.let {
      latestWeight.value?.let { current ->
        abs(current - it)
      }
    } ?: 0f
  }

  fun setBaselineWeight(value: Float?) {
    baselineWeight = value
  }

  /**
   * Nothing is saved, so the baseline and currentDate are lost when the screen is recreated.
   */
  override fun saveState(): Bundle = Bundle()

  override fun restoreState(bundle: Bundle?) {}
}
