/*
 * Holds the weight dialog's fields and turns them into goal results. handleEvent carries the side
 * effects: it publishes PlanState values and runs the use cases and analytics. reduceState returns
 * updated copies of WeightChangerDialogState. A WeightChange splits the weight into whole and
 * first-decimal fields and triggers a recalculation, whose AutoGoalsResult comes back through
 * emitInput. Save rebuilds a weight from the stored fields.
 */
package app.goals

import app.diet.BodyMetricType
import app.diet.MassUnit
import app.diet.PoundMetric
import app.diet.WeightMetric
import app.data.repository.DateRepository
import app.helpers.AnalyticsTracker
import app.nutrition.WeightModel
import app.nutrition.WeightUnits
import app.usecase.CorrectGoalsUpdateUseCase
import app.usecase.GoalsForDateUseCase
import app.usecase.SelectionResult
import java.math.BigDecimal
import java.math.RoundingMode
import app.coroutines.Dispatchers
import mvi.viewmodel.MviViewModel
import weight.WeightFormatter.Companion.toWeightMetric

class GoalsViewModel(
    dispatchers: Dispatchers,
    private val getGoalsUseCase: GoalsForDateUseCase,
    private val setGoalsCorrection: CorrectGoalsUpdateUseCase
) : MviViewModel<GoalsEvent, AutoGoalsState, WeightChangerDialogState, PlanState>(GoalsEvent::class, dispatchers) {

    override fun initialState(): WeightChangerDialogState =
        WeightChangerDialogState()

    /**
     * The lbs parameter holds the whole-number field for every unit. For kg and lbs it is added to
     * tenths, so 72 and 5 give 72.5; stone pairs st with it and drops the decimal.
     */
    private fun buildWeight(st: Int, lbs: Int, decimal: Int, metric: WeightMetric): WeightUnits {
        return when (metric) {
            MassUnit -> WeightUnits.KgUnits(lbs + decimal / 10f)
            PoundMetric -> WeightUnits.LbsUnits(lbs + decimal / 10f)
            BodyMetricType -> WeightUnits.StLbsUnits(st.toFloat(), lbs.toFloat())
        }
    }

    private fun recalculateGoals() {
        launchOnDefault {
            // Only a success emits a result, and a null value counts as not recommended.
            getGoalsUseCase.execute(SelectionResult.Empty).onSuccess {
                emitInput(
                    AutoGoalsState.AutoGoalsResult(
                        it?.isRecommended ?: false
                    )
                )
            }
        }
    }

    override fun handleEvent(event: GoalsEvent, state: WeightChangerDialogState) {
        when (event) {
            is GoalsEvent.WeightChange -> {
                publishEvent(PlanState.Empty.INSTANCE)
                recalculateGoals()
            }

            GoalsEvent.Cancel -> {
                publishEvent(PlanState.Idle.INSTANCE)
            }

            GoalsEvent.Save -> {
                // When kgValue is null the goal weight is null, but Ready is still published with
                // the current flag, dated to the default day rather than selectedDate.
                val m = buildWeight(
                    st = state.fieldSt,
                    lbs = state.fieldInteger,
                    decimal = state.fieldDecimal,
                    metric = state.metric
                ).kgValue
                val goalEvent =
                    m?.let { WeightModel(DateRepository.Defaults.defaultDay(), it) }
                val goalCorrection = state.recalculateGoals
                publishEvent(PlanState.Ready(goalEvent, goalCorrection))
            }

            is GoalsEvent.RecalculateGoals -> {
                // Switching off is always accepted, while switching on needs isGoalsAuto and
                // otherwise publishes Failed; reduceState applies the same condition to
                // recalculateGoals.
                if (!event.isChecked || state.isGoalsAuto) {
                    launchOnDefault {
                        setGoalsCorrection.execute(
                            CorrectGoalsUpdateUseCase.Params(
                                event.isChecked
                            )
                        )
                    }
                    AnalyticsTracker.setProperty("RecalculateGoals", event.isChecked)
                    AnalyticsTracker.trackEvent(
                        "Weight_RecalculateGoalsSwitch",
                        "Switch" to if (event.isChecked) "On" else "Off"
                    )
                } else {
                    publishEvent(PlanState.Failed.INSTANCE)
                }
            }

            else -> Unit
        }
    }

    override fun reduceState(
        event: AutoGoalsState,
        state: WeightChangerDialogState
    ): WeightChangerDialogState {
        // Year, month and day changes fill the fields Save reads: year goes to fieldSt, month to
        // fieldInteger and day to fieldDecimal. AutoGoalsResult sets recalculateGoals and
        // isGoalsAuto to one value.
        return when (event) {
            is GoalsEvent.YearChange -> state.copy(fieldSt = event.year)
            is GoalsEvent.DayChange -> state.copy(fieldDecimal = event.day)
            is GoalsEvent.MonthChange -> state.copy(fieldInteger = event.month)
            is GoalsEvent.RecalculateGoals -> {
                if (state.isGoalsAuto || !event.isChecked) state.copy(recalculateGoals = event.isChecked)
                else state
            }

            is GoalsEvent.WeightChange -> {
                // Floats go through toString so BigDecimal gets the short form, e.g. 72.3 rather
                // than the float's binary expansion; a null weight becomes 0.
                val (x, w) = when (val weight = event.weight) {
                    is WeightUnits.KgUnits ->
                        BigDecimal((weight.kg ?: 0f).toString())

                    is WeightUnits.LbsUnits ->
                        BigDecimal((weight.lbs ?: 0f).toString())

                    is WeightUnits.StLbsUnits ->
                        BigDecimal((weight.lbs ?: 0f).toString())
                }.let { w ->
                    val x = if (event.weight is WeightUnits.StLbsUnits) {
                        // Stone keeps whole pounds with ties rounded up, so 5.5 becomes 6 and the
                        // decimal field ends up 0.
                        w.setScale(0, RoundingMode.HALF_UP)
                    } else {
                        // One decimal place with ties going down, so 72.45 gives 72.4 (fields 72
                        // and 4) and 72.46 gives 72.5.
                        w.setScale(1, RoundingMode.HALF_DOWN)
                    }
                    Pair(
                        x, event.weight.toWeightMetric()
                    )
                }
                // fieldSt is 0 for kg and lbs; for stone the st value is truncated, so 11.9
                // becomes 11.
                state.copy(
                    fieldSt = if (event.weight is WeightUnits.StLbsUnits) event.weight.st?.toInt()
                        ?: 0 else 0,
                    fieldInteger = x.toInt(),
                    fieldDecimal = x.firstDecimalDigit(),
                    selectedDate = event.scale,
                    metric = w
                )
            }

            is AutoGoalsState.AutoGoalsResult ->
                state.copy(recalculateGoals = event.goalsAuto, isGoalsAuto = event.goalsAuto)

            else -> state
        }
    }
}
