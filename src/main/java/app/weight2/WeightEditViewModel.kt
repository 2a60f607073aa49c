/*
 * Backs a weight-editing screen. Intents arrive in handleEvent, which either publishes one-off
 * WeightSeries events or launches background saves through the use cases. Each save is followed by
 * loadDayState, which reads one day's data, builds a fresh WeightState and feeds it back through
 * emitInput to reduceState. Three subscriptions started in init keep the state in step with the
 * metric setting, the selected day and the diet start date. The private currentWeight field is
 * shared by FatChange and loadDayState as the baseline for the large-change check.
 */
package app.weight2

import app.coroutines.Dispatchers
import app.data.repository.DateRepository
import app.diet.MassUnit
import app.diet.PoundMetric
import app.helpers.AnalyticsTracker
import app.usecase.CurrentDayKey
import app.usecase.DateSettingUseCase
import app.usecase.DietStartDateKey
import app.usecase.FatPercentHolder
import app.usecase.GetAppSettingsUseCase
import app.usecase.GetDailyReportUseCase
import app.usecase.GetDayGoalsUseCase
import app.usecase.LoadMealUseCase
import app.usecase.MetricSubscriptionKey
import app.usecase.ObserveSelectedDateUseCase
import app.usecase.ObserveSettingsUseCase
import app.usecase.RecalculateGoalsUseCase
import app.usecase.RefreshDailyDataUseCase
import app.usecase.SaveProfileUseCase
import app.usecase.SettingsFlowUseCase
import app.usecase.WeightModelHolder
import app.usecase.WeightReminderUseCase
import app.nutrition.FatPercent
import app.nutrition.WeightModel
import com.soywiz.klock.Date as KDate
import time.DayDate as DateHelper
import mvi.viewmodel.MviViewModel
import result.ResultState
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs

class WeightEditViewModel(
    private val storeWeightUseCase: RefreshDailyDataUseCase,
    private val storeFatPercentUseCase: SaveProfileUseCase,
    private val storeDietStartDateUseCase: DateSettingUseCase,
    private val subscribeMetricUseCase: SettingsFlowUseCase,
    private val subscribeDietStartDateUseCase: ObserveSettingsUseCase,
    private val subscribeCurrentDayUseCase: ObserveSelectedDateUseCase,
    private val getDietStartDateUseCase: GetAppSettingsUseCase,
    private val getWeightUseCase: LoadMealUseCase,
    private val getFatPercentUseCase: GetDayGoalsUseCase,
    private val getGenderUseCase: GetDailyReportUseCase,
    private val remindFatUpdateUseCase: WeightReminderUseCase,
    private val recalculateGoalsUseCase: RecalculateGoalsUseCase,
    dispatchers: Dispatchers,
) : MviViewModel<WeightIntent, WeightUpdate, WeightState, WeightSeries>(
    WeightIntent::class,
    dispatchers
) {
    /**
     * Subscriptions start as soon as the view model exists. The selected-day stream drives the
     * first loadDayState, so the state stays at its defaults until that stream emits a Success.
     */
    init {
        observeMetric()
        observeCurrentDay()
        observeDietStartDate()
    }

    override fun initialState(): WeightState = WeightState()

    public override fun handleEvent(event: WeightIntent, state: WeightState) {
        when (event) {
            is WeightIntent.ResetAction -> {
                // Without a selected day, the event falls back to the repository's default day.
                publishEvent(
                    WeightSeries.Point2(
                        state.currentWeightValue,
                        state.selectedDay?.dayNumber ?: DateRepository.Defaults.defaultDay()
                    )
                )
            }

            is WeightIntent.ClearAction -> {
                // The event is dropped silently unless both fat percent and gender have been
                // loaded.
                val percent = state.currentFat ?: return
                val gender = state.gender ?: return
                publishEvent(
                    WeightSeries.FatTrend(
                        percent,
                        gender,
                        state.selectedDay?.dayNumber ?: DateRepository.Defaults.defaultDay()
                    )
                )
            }

            is WeightIntent.DismissAction -> {
                publishEvent(WeightSeries.ToggleState(state.isBeforeStartDay))
            }

            is WeightIntent.SaveAction -> {
                // Nothing is published until a diet start day is known.
                val day = state.startDietDay ?: return
                publishEvent(WeightSeries.DayCount(day.dayNumber))
            }

            is WeightIntent.WeightToggle -> {
                // The weight is saved for the selected day through submitFatPercent, which calls
                // storeWeightUseCase. Tracking still runs when no day is selected, and it compares
                // the weight with state.currentWeight.
                event.weight?.let { date ->
                    state.selectedDay?.let { dietStartDate ->
                        submitFatPercent(date.weightKg, dietStartDate.dayNumber, event.flag)
                    }
                    trackWeightChanged(state.currentWeight, date)
                }
            }

            is WeightIntent.FatChange -> {
                // The state's current weight, or 0.0 when there is none, becomes the baseline that
                // the reload after submitWeight measures the loaded weight against.
                event.fat?.let { percent ->
                    currentWeight = state.currentWeight?.weightKg ?: 0.0f
                    state.selectedDay?.let { day ->
                        submitWeight(percent.fatPercent, day.dayNumber, event.flag)
                    }
                    trackFatUpdate(state.currentFat, percent)
                }
            }

            is WeightIntent.DayChange -> {
                // The reload starts only after the new start date is saved, so it reads the new
                // date.
                event.day?.let { date ->
                    launchOnDefault {
                        // If no day is selected, the start date is saved but nothing is reloaded.
                        storeDietStartDateUseCase.execute(DateHelper(date.dayNumber))
                        state.selectedDay?.let { day ->
                            loadDayState(day.dayNumber)
                        }
                    }
                    // This runs right away and does not wait for the launched save, so analytics
                    // are sent even if the save is still pending.
                    trackEditStartDate(state.startDietDay, date)
                }
            }

            is WeightIntent.WeightChange -> {}
            is WeightIntent.MetricChange -> {}
        }
    }

    /**
     * Events handled here include WeightIntent subtypes as well as WeightUpdate.StateUpdate. Any
     * other event leaves the state unchanged.
     */
    public override fun reduceState(event: WeightUpdate, state: WeightState): WeightState {
        return when (event) {
            is WeightUpdate.StateUpdate -> {
                // A loaded state replaces every field except weightMetric, which only MetricChange
                // sets.
                event.weightState.copy(weightMetric = state.weightMetric)
            }

            is WeightIntent.MetricChange -> state.copy(weightMetric = event.metricWeight)
            is WeightIntent.WeightChange -> state.copy(previousWeight = event.weight ?: state.currentWeight)
            is WeightIntent.WeightToggle -> state.copy(currentWeight = event.weight)
            else -> state
        }
    }

    /**
     * Every lookup uses getOrNull, so a failed read becomes null instead of stopping the reload.
     * The first WeightState argument is the weight on the diet start date, or the day's own weight
     * when there is no start date or no weight on it.
     */
    private fun loadDayState(day: Int) {
        launchOnDefault {
            val weight = getWeightUseCase.execute(DateHelper(day)).getOrNull()
            val dietStartDate = getDietStartDateUseCase.execute().getOrNull()
            // The baseline is filled only while it is still 0.0, so a value set by FatChange
            // survives this reload.
            if (currentWeight == 0.0f) {
                currentWeight = weight?.weightKg ?: 0.0f
            }
            val today = DateRepository.Defaults.defaultDay()
            val percent = getFatPercentUseCase.execute(DateHelper(day)).getOrNull()
            val gender = getGenderUseCase.execute(
                GetDailyReportUseCase.Params(day)
            ).getOrNull()
            // A failed or empty reminder lookup counts as no reminder.
            val isUpdateRequired = remindFatUpdateUseCase.execute(DateHelper(day))
                .getOrNull() ?: false
            val poundMetric = MassUnit.convertTo(
                abs((weight?.weightKg ?: 0.0f) - currentWeight), PoundMetric
            )
            // Building from the string keeps the float's printed decimal form before rounding to
            // one decimal. For example, 9.96 rounds to 10.0 and trips the check below, while 9.94
            // rounds to 9.9 and does not.
            val roundedPounds = BigDecimal(poundMetric.toString())
                .setScale(1, RoundingMode.HALF_UP)
                .toFloat()
            // A rounded difference of at least 10.0 is flagged only for days before today. The
            // same difference on today or a later day is not flagged.
            val defaultDiet = when {
                roundedPounds >= 10.0f && day < today -> true
                else -> false
            }
            // The ninth argument, dietStartDate, is the start-date value that SaveAction reads
            // through startDietDay.
            val updatedState = WeightState(
                dietStartDate?.let { getWeightUseCase.execute(DateHelper(it.dayNumber)).getOrNull() } ?: weight,
                weight,
                MassUnit,
                percent,
                gender,
                DateHelper(day),
                day < today,
                isUpdateRequired || defaultDiet,
                dietStartDate
            )
            // The new state reaches reduceState through the StateUpdate branch.
            emitInput(WeightUpdate.StateUpdate(updatedState))
        }
    }

    /**
     * The value 0.0 means no baseline is set yet.
     */
    private var currentWeight: Float = 0.0f

    /**
     * This stores the given value as a FatPercent through storeFatPercentUseCase. When flag is
     * true, goals for that day are recalculated before the reload, so the reload reads the
     * recalculated data.
     */
    private fun submitWeight(weight: Float, day: Int, flag: Boolean) {
        launchOnDefault {
            storeFatPercentUseCase.execute(
                FatPercentHolder(
                    FatPercent(
                        DateHelper(day),
                        weight
                    )
                )
            )
            if (flag) {
                recalculateGoalsUseCase.execute(DateHelper(day))
            }
            loadDayState(day)
        }
    }

    /**
     * This stores the given value as a WeightModel through storeWeightUseCase, then recalculates
     * goals (when flag is true) and reloads the day in that order.
     */
    private fun submitFatPercent(percent: Float, day: Int, flag: Boolean) {
        launchOnDefault {
            storeWeightUseCase.execute(
                WeightModelHolder(
                    WeightModel(
                        day,
                        percent
                    )
                )
            )
            if (flag) {
                recalculateGoalsUseCase.execute(DateHelper(day))
            }
            loadDayState(day)
        }
    }

    /**
     * The offset is the absolute number of whole days between the two dates. The event reports
     * "past" only when the old start day number is greater than the new one, so an unchanged day
     * reports "future".
     */
    private fun trackEditStartDate(startDate: DateHelper?, date: DateHelper?) {
        if (startDate == null || date == null) return
        AnalyticsTracker.trackEvent(
            "Weight_EditStartDate",
            "offset" to abs((date.date.dateTimeDayStart - startDate.date.dateTimeDayStart).days.toLong()),
            "pastfuture" to if (startDate.dayNumber.compareTo(date.dayNumber) > 0) "past" else "future"
        )
    }

    /**
     * The event is skipped when either weight is missing or unchanged. For example, moving from
     * 80.0 to 78.76 gives a positive difference, so it reports "minus" with an offset of 1.2.
     * DayOffset is the new weight's date minus the old one's, in days.
     */
    private fun trackWeightChanged(oldWeight: WeightModel?, newWeight: WeightModel?) {
        if (oldWeight == null || newWeight == null || oldWeight.weightKg == newWeight.weightKg) return
        val diff = oldWeight.weightKg - newWeight.weightKg
        AnalyticsTracker.trackEvent(
            "Weight_Changed",
            "plusminus" to if (diff > 0.0f) "minus" else "plus",
            "offset" to BigDecimal(abs(diff).toDouble()).setScale(1, RoundingMode.HALF_UP).toFloat(),
            "DayOffset" to (KDate(newWeight.date).dateTimeDayStart - KDate(oldWeight.date).dateTimeDayStart).days.toInt()
        )
    }

    /**
     * Unlike the weight event, the offset here is the raw absolute difference and is not rounded.
     */
    private fun trackFatUpdate(oldPercent: FatPercent?, newPercent: FatPercent?) {
        if (oldPercent == null || newPercent == null || oldPercent.fatPercent == newPercent.fatPercent) return
        val diff = oldPercent.fatPercent - newPercent.fatPercent
        AnalyticsTracker.trackEvent(
            "Weight_FatUpdate",
            "plusminus" to if (diff > 0.0f) "minus" else "plus",
            "offset" to abs(diff)
        )
    }

    /**
     * Results that are not Success are ignored, so the last known metric stays in place.
     */
    private fun observeMetric() {
        subscribeMetricUseCase.observe(MetricSubscriptionKey).launchCollection { result ->
            if (result is ResultState.Success) {
                emitInput(WeightIntent.MetricChange(result.data.metricWeight))
            }
        }
    }

    /**
     * Each emitted day triggers a full reload of that day.
     */
    private fun observeCurrentDay() {
        subscribeCurrentDayUseCase.observe(CurrentDayKey).launchCollection { result ->
            if (result is ResultState.Success) {
                loadDayState(result.data.date.dayNumber)
            }
        }
    }

    /**
     * Each emitted start date reloads only the weight on that date.
     */
    private fun observeDietStartDate() {
        subscribeDietStartDateUseCase.observe(DietStartDateKey).launchCollection { result ->
            if (result is ResultState.Success) {
                loadWeight(result.data.dietStartDate)
            }
        }
    }

    /**
     * A null weight is still emitted. reduceState then falls back to the current weight for
     * previousWeight.
     */
    private suspend fun loadWeight(date: Int) {
        val weight = getWeightUseCase.execute(DateHelper(date)).getOrNull()
        emitInput(WeightIntent.WeightChange(weight))
    }
}
