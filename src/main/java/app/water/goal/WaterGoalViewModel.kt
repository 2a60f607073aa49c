/*
 * Drives the water goal screen. On creation it reads today's day and the stored unit, then turns
 * each successful goal emission into a GotWaterGoal action. handleEvent persists saves and unit
 * changes through use cases. reduceState rewrites the form for loaded goals, unit switches and
 * typed text. Goals stay in millilitres in storage and state, and are converted into the chosen
 * unit only for the text field.
 */
package app.water.goal

import app.coroutines.Dispatchers
import app.data.repository.DateRepository
import app.model.VolumeUnit
import app.model.WaterGoalDto
import app.usecase.SetWaterGoalUseCase
import app.usecase.SetWaterUnitUseCase
import app.usecase.WaterDayFlowUseCase
import app.usecase.WaterFlowUseCase
import com.soywiz.klock.DateTime
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.Date as DateHelper
import app.water.toDbUnit
import app.water.toWaterUnit
import time.DayDate
import app.water.WaterUnit
import kotlinx.coroutines.flow.first
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import mvi.viewmodel.MviViewModel

class WaterGoalViewModel(
    private val globalDateRepository: DateRepository,
    private val subscribeWaterUnitUseCase: WaterFlowUseCase,
    private val subscribeWaterGoalUseCase: WaterDayFlowUseCase,
    private val setWaterGoalUseCase: SetWaterGoalUseCase,
    private val setWaterUnitUseCase: SetWaterUnitUseCase,
    appDispatchers: Dispatchers
) :
    MviViewModel<WaterGoalEvent, WaterGoalAction, WaterGoalState, Unit>(
        WaterGoalEvent::class,
        appDispatchers
    ) {

    companion object {
        /**
         * Ounces and cups get at most one decimal; a whole value such as 8.0 prints as "8".
         */
        private val decimalFormatOneTrailing: DecimalFormat = DecimalFormat().apply {
            applyPattern("####.#")
            decimalFormatSymbols = DecimalFormatSymbols()
            decimalFormatSymbols.decimalSeparator = '.'
            decimalFormatSymbols = decimalFormatSymbols
            maximumFractionDigits = 1
            maximumIntegerDigits = 4
        }

        /**
         * Millilitres print as a whole number with at least one digit, so 0 prints as "0".
         */
        private val numFormat4Digits: DecimalFormat = DecimalFormat().apply {
            applyPattern("####")
            maximumFractionDigits = 0
            maximumIntegerDigits = 4
            isParseIntegerOnly = true
            minimumIntegerDigits = 1
        }
    }

    override fun initialState(): WaterGoalState = WaterGoalState()

    init {
        observeWaterGoal()
    }

    /**
     * Expects a value already expressed in the given unit; the when has no else branch, so a new
     * WaterUnit needs a case here.
     */
    private fun formatGoal(value: Float, unit: WaterUnit): String {
        return when (unit) {
            WaterUnit.ML -> numFormat4Digits.format(value)
            // The replace turns a comma decimal separator, as some default locales use, into a
            // dot.
            WaterUnit.OZ -> decimalFormatOneTrailing.format(value).replace(',', '.')
            WaterUnit.CUP -> decimalFormatOneTrailing.format(value).replace(',', '.')
        }
    }


    private fun observeWaterGoal() {
        launchOnDefault {
            // The day is read once, so the subscription stays on the day that was current at
            // start.
            val currentDay = DayDate(globalDateRepository.getCurrentDayNumber())
            // Suspends until the first successfully mapped unit arrives; this unit is then reused
            // for every goal emission, whatever the user switches to later.
            val unit = subscribeWaterUnitUseCase.execute().mapWaterUnit().first()
            val gotWaterGoal =
                subscribeWaterGoalUseCase.execute(currentDay)
            gotWaterGoal.collect(GotWaterGoalCollector(unit, currentDay.date))
        }
    }

    override fun handleEvent(event: WaterGoalEvent, state: WaterGoalState) {
        when (event) {
            // Saves the state snapshot's goal, already in millilitres, stamped with the state's
            // day and the current local time of day.
            WaterGoalEvent.SaveGoal -> {
                launchOnDefault {
                    val dto = WaterGoalDto(
                        date = DateTime(state.appDate, DateTimeTz.nowLocal().local.time),
                        waterGoal = state.goalMl
                    )
                    setWaterGoalUseCase.execute(dto)
                }
            }

            is WaterGoalEvent.ChangeGoalFiled -> {

            }

            is WaterGoalEvent.ChangeUnit -> {
                launchOnDefault {
                    setWaterUnitUseCase.execute(event.waterUnit.toDbUnit())
                }
            }
        }
    }


    override fun reduceState(event: WaterGoalAction, state: WaterGoalState): WaterGoalState {
        return when (event) {
            is WaterGoalAction.GotWaterGoal -> {
                val goal = event.goalMl
                val unit = event.waterUnit
                // The stored goal is converted back into the unit; e.g. 2000 ml with a unit factor
                // of 250 becomes 8.0, shown as "8".
                val goalField = formatGoal(goal/unit.ml, unit)
                // Set only while still 0f; e.g. loads of 2000 then 2500 keep 2000, while a loaded
                // 0 lets the next load set it.
                val initialGoal = if (state.initialGoal == 0f) goal else null
                state.copy(
                    goalField = goalField,
                    initialGoal = initialGoal ?: state.initialGoal,
                    waterUnit = unit,
                    appDate = event.appDate
                )
            }
            is WaterGoalEvent.ChangeUnit -> {
                // Reformats the number typed so far with the new unit's formatter, without
                // converting it.
                val goalField = formatGoal(state.parsedGoal, event.waterUnit)
                state.copy(goalField = goalField, waterUnit = event.waterUnit)
            }
            is WaterGoalEvent.ChangeGoalFiled -> {
                // Keeps the raw text; WaterGoalState parses it when the copy is built.
                state.copy(goalField = event.value)
            }

            else -> state
        }
    }

    /**
     * Maps VolumeUnit results to WaterUnit, silently dropping failures and values that toWaterUnit
     * turns into null.
     */
    private class MappedWaterUnitFlow(
        private val source: kotlinx.coroutines.flow.Flow<Result<VolumeUnit>>
    ) : kotlinx.coroutines.flow.Flow<WaterUnit> {
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<WaterUnit>) {
            source.collect(MappedWaterUnitCollector(collector))
        }

        private class MappedWaterUnitCollector(
            private val downstream: kotlinx.coroutines.flow.FlowCollector<WaterUnit>
        ) : kotlinx.coroutines.flow.FlowCollector<Result<VolumeUnit>> {
            override suspend fun emit(value: Result<VolumeUnit>) {
                val mappedValue = value.getOrNull()?.toWaterUnit()
                if (mappedValue != null) {
                    downstream.emit(mappedValue)
                }
            }
        }
    }

    private fun kotlinx.coroutines.flow.Flow<Result<VolumeUnit>>.mapWaterUnit(): kotlinx.coroutines.flow.Flow<WaterUnit> {
        return MappedWaterUnitFlow(this)
    }

    /**
     * Inner so it can call emitInput; it forwards only successful results, tagging each with the
     * unit and day captured at start.
     */
    private inner class GotWaterGoalCollector(
        private val unit: WaterUnit,
        private val currentDay: DateHelper
    ) :
        kotlinx.coroutines.flow.FlowCollector<kotlin.Result<WaterGoalDto>> {
        override suspend fun emit(value: kotlin.Result<WaterGoalDto>) {
            if (value.isSuccess) {
                val goal = value.getOrThrow()
                emitInput(WaterGoalAction.GotWaterGoal(goal.waterGoal, unit, currentDay))

            }
        }
    }
}
