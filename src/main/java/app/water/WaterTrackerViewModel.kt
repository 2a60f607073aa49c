/*
 * Drives the state of a water-tracking screen. Four flow subscriptions start at construction and
 * feed the selected day, that day's intake total, its goal and the chosen unit into the reducer as
 * WaterAmount inputs. User events reach handleEvent, which writes intakes or the unit through use
 * cases on the default dispatcher instead of changing state directly. The reducer also holds a
 * buffer of pending millilitres, and committing it both stores it and adds it to the shown total
 * at once.
 */
package app.water

import app.usecase.CurrentDayKey
import app.usecase.ObserveSelectedDateUseCase
import app.usecase.SetWaterUnitUseCase
import app.usecase.SubscribeCurrentDayResult
import app.usecase.WaterDayFlowUseCase
import app.usecase.WaterFlowUseCase
import app.usecase.WaterIntakeUseCase
import app.usecase.WaterIntakesUseCase
import app.coroutines.Dispatchers
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.transformLatest
import mvi.viewmodel.MviViewModel
import result.ResultState
import result.dataOrNull
import com.soywiz.klock.Date as RDate

/**
 * The same ObserveSelectedDateUseCase is observed three times with CurrentDayKey: once for the
 * date itself, and once each to key the intake and goal subscriptions.
 */
class WaterTrackerViewModel(
    private val subscribeCurrentDayUseCase: ObserveSelectedDateUseCase,
    private val subscribeConsumedWaterUseCase: WaterIntakesUseCase,
    private val subscribeWaterGoalUseCase: WaterDayFlowUseCase,
    private val setWaterUnitUseCase: SetWaterUnitUseCase,
    private val addWaterUseCase: WaterIntakeUseCase,
    private val subscribeWaterUnitUnitUseCase: WaterFlowUseCase,
    appDispatchers: Dispatchers
) : MviViewModel<WaterDose, WaterAmount, WaterState, Unit>(WaterDose::class, appDispatchers) {
    init {
        observeConsumedWater()
        observeCurrentDay()
        observeWaterGoal()
        observeWaterUnit()
    }

    /**
     * The goal stays at zero until the goal subscription's first success replaces it.
     */
    override fun initialState(): WaterState {
        return WaterState(goalMl = 0f)
    }

    override fun handleEvent(event: WaterDose, state: WaterState) {
        when (event) {
            is WaterDose.PortionDose -> {
                // Uses the date held in state when the event arrives, so the intake goes to the
                // selected day.
                addWater(state.currentAppDate, event.portion.ml)
            }
            is WaterDose.UnitDose -> {
                launchOnDefault {
                    setWaterUnitUseCase.execute(
                        event
                            .waterUnit
                            .toDbUnit()
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * UnitAmount rescales the buffer so it keeps the same count of units: 500 ml at 250 ml per
     * unit is 2 units, which becomes 400 ml at 200 ml per unit. MlDose stores units times unit
     * size, for example 3 × 250 = 750 ml. Any other input returns the state unchanged.
     */
    override fun reduceState(event: WaterAmount, state: WaterState): WaterState = when (event) {
        is WaterAmount.MlAmount -> state.copy(consumedMl = event.amount)
        is WaterAmount.FloatAmount -> state.copy(goalMl = event.amount)
        is WaterAmount.IntAmount -> state.copy(currentAppDate = event.date)
        // Keeps the buffered amount equivalent when the unit changes
        is WaterAmount.UnitAmount -> state.copy(
            bufferMl = state.bufferMl / state.waterUnit.ml * event.waterUnit.ml,
            waterUnit = event.waterUnit
        )
        is WaterDose.MlDose -> state.copy(bufferMl = event.amount * state.waterUnit.ml)
        is WaterDose.NoDose -> {
            // The write runs asynchronously, so the next line raises the shown total locally
            // instead of waiting for the intake subscription.
            addWater(state.currentAppDate, state.bufferMl)
            // The next MlAmount from the intake subscription overwrites this local sum with the
            // stored total.
            state.copy(consumedMl = state.consumedMl + state.bufferMl, bufferMl = 0f)
        }
        else -> state
    }

    /**
     * Date and ml are passed in, so the launched write uses the values from call time even if
     * state changes before it runs.
     */
    private fun addWater(date: RDate, ml: Float) {
        launchOnDefault {
            addWaterUseCase.execute(
                WaterIntakeUseCase.WaterIntakeParams(
                    date = date,
                    mlValue = ml
                )
            )
        }
    }

    private fun observeWaterUnit() {
        // Failed results are ignored, so the unit keeps its previous value.
        subscribeWaterUnitUnitUseCase.execute().launchCollection { volumeResult ->
            volumeResult.onSuccess {
                emitInput(WaterAmount.UnitAmount(it.toWaterUnit()))
            }
        }
    }

    private fun observeCurrentDay() {
        // Results without data leave the last date in state.
        subscribeCurrentDayUseCase.observe(CurrentDayKey).launchCollection { resultState ->
            resultState.dataOrNull()?.let { data: SubscribeCurrentDayResult ->
                emitInput(WaterAmount.IntAmount(data.date.date))
            }
        }
    }

    /**
     * transformLatest cancels the previous day's intake flow when a new day arrives, and a
     * non-success day result switches to an empty flow, so no totals arrive until the day
     * resolves. The fold starts at 0, so a day with no intakes shows 0.
     */
    private fun observeConsumedWater() {
        // Switches to the intakes of the newly selected day on every day change
        subscribeCurrentDayUseCase.observe(CurrentDayKey).transformLatest { resultState ->
                emitAll(
                    if (resultState is ResultState.Success)
                        subscribeConsumedWaterUseCase.execute(
                            WaterIntakesUseCase.WaterIntakesParams(resultState.data.date)
                        )
                    else
                        emptyFlow()
                )
            }.launchCollection { result ->
            result.onSuccess { result ->
                emitInput(
                    WaterAmount.MlAmount(
                        result.waterIntakes.fold(0f) { acc, water ->
                            acc + water.ml
                        }
                    )
                )
            }
        }
    }

    /**
     * A non-success day result cancels the previous goal flow and emits nothing, so the last goal
     * stays in state.
     */
    private fun observeWaterGoal() {
        // Switches to the goal of the newly selected day on every day change
        subscribeCurrentDayUseCase.observe(CurrentDayKey).transformLatest { resultState ->
                emitAll(
                    if (resultState is ResultState.Success)
                        subscribeWaterGoalUseCase.execute(resultState.data.date)
                    else
                        emptyFlow()
                )
            }.launchCollection { result ->
            result.onSuccess {
                emitInput(WaterAmount.FloatAmount(it.waterGoal))
            }
        }
    }
}
