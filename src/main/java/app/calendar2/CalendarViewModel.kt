/*
 * Drives a calendar pager by turning preference streams, selected-day streams and range loads into
 * CalendarUpdate inputs, then folding those inputs and pager events into a CalendarState.
 * Subscriptions start in init and keep feeding net-carb, add-burned and day-selection changes.
 * handleEvent reacts to events with side effects: it sends follow-up events, publishes Amount
 * effects or starts loadRange. loadRange fetches goals, consumed nutrients and burn multipliers
 * for a DateRange. reduceState builds each new state by copy, and pendingMonthRequest is set at
 * the start of each range load and cleared at its end.
 */
package app.calendar2

import app.coroutines.Dispatchers
import app.date.DateRange
import app.date.DateRanges
import app.date.monthIndexOf
import app.model.calories.toExtendedNutrients
import app.model.calories.toNutrients
import app.usecase.ActivityRatioUseCase
import app.usecase.CountNetCarbsKey
import app.usecase.CurrentDayKey
import app.usecase.NutritionByDateUseCase
import app.usecase.NutritionGoalsUseCase
import app.usecase.ObserveSelectedDateUseCase
import app.usecase.UserPreferencesFlowUseCase
import app.usecase.UserPreferencesFlowUseCase2
import mvi.viewmodel.MviViewModel
import result.dataOrNull
import java.util.TreeMap
import kotlinx.coroutines.flow.Flow

class CalendarViewModel(
    private val getGoalsRangeUseCase: NutritionGoalsUseCase,
    private val getConsumedNutrientsRangeUseCase: NutritionByDateUseCase,
    private val subscribeCurrentDayUseCase: ObserveSelectedDateUseCase,
    private val subscribeCountCarbsUseCase: UserPreferencesFlowUseCase2,
    private val getBurnedMultRangeUseCase: ActivityRatioUseCase,
    private val subscribeAddBurnedToGoals: UserPreferencesFlowUseCase,
    dispatchers: Dispatchers
) : MviViewModel<PagerEvent, CalendarUpdate, CalendarState, Amount>(dispatchers = dispatchers, eventClass = PagerEvent::class) {

    /**
     * Starts the three collectors at construction, so preference and selected-day changes arrive
     * without any event being sent first.
     */
    init {
        subscribeToUseCases()
    }

    /**
     * Thin wrapper so each subscription reads as collect(flow) { ... }, with the actual collection
     * delegated to launchCollection.
     */
    private fun <T> collect(flow: Flow<T>, block: suspend (T) -> Unit) = flow.launchCollection(block)

    private fun subscribeToUseCases() {
        // dataOrNull drops failed or empty results, so the previous countNetCarbs value stays in
        // place.
        collect(subscribeCountCarbsUseCase.observe(CountNetCarbsKey)) {
            it.dataOrNull()?.let { countAndSubtract ->
                emitInput(CalendarUpdate.UpdateNetCarbs(countNetCarbs = countAndSubtract.countNetCarbs))
            }
        }

        // Each observed day becomes a single-select ItemSelectEvent indexed by its dayNumber, so
        // it goes through the same handleEvent path as other selections.
        collect(subscribeCurrentDayUseCase.observe(CurrentDayKey)) {
            it.dataOrNull()?.let { dayOfTheWeek ->
                sendEvent(event = PagerEvent.ItemSelectEvent(index = dayOfTheWeek.date.dayNumber, multiSelect = false))
            }
        }

        // This use case is read with getOrNull, so a failure emits nothing and the current
        // addBurnedToGoals flag is kept.
        collect(subscribeAddBurnedToGoals.execute()) { it.getOrNull()?.let { emitInput(CalendarUpdate.UpdateFlag(it)) } }
    }

    override fun initialState(): CalendarState = CalendarState()

    /**
     * Runs the three fetches one after another inside one background launch, emitting an update
     * for each result that succeeds.
     */
    private fun loadRange(range: DateRange) {
        launchOnDefault {
            // Sets pendingMonthRequest, which stops ItemIndexEvent from starting another extension
            // until UpdateRange clears it.
            emitInput(CalendarUpdate.UpdateEmpty)
            // Goals are copied into a TreeMap so they stay ordered by key; a failed fetch skips
            // the update and leaves the old goals.
            getGoalsRangeUseCase.execute(NutritionGoalsUseCase.GoalsParameters(range = range))
                .getOrNull()?.let { goals -> emitInput(CalendarUpdate.UpdateGoals(TreeMap(goals.mapValues { it.value.toNutrients() }))) }
            getConsumedNutrientsRangeUseCase.execute(NutritionByDateUseCase.DateRangeParams(range = range)).getOrNull()
                ?.let { map -> emitInput(CalendarUpdate.UpdateConsumed(map.mapValues { it.value.toExtendedNutrients() })) }
            getBurnedMultRangeUseCase.execute(ActivityRatioUseCase.RangeHolder(range = range)).getOrNull()
                ?.let { map -> emitInput(CalendarUpdate.UpdateBurnedCalories(burnedCaloriesMultipliers = map)) }
            // Emitted even when some fetches returned nothing, so the new range is recorded and
            // the pending flag is cleared whenever the block reaches here.
            emitInput(CalendarUpdate.UpdateRange(range = range))
        }
    }

    /**
     * Every branch yields Unit; state changes come only through the events and inputs emitted
     * here.
     */
    override fun handleEvent(event: PagerEvent, state: CalendarState) = when (event) {
        // Reloads the range the state currently holds, which reduceState sets to the range
        // containing dateSelected.
        PagerEvent.SelectAllEvent -> loadRange(range = state.dataRequestedRange)
        is PagerEvent.SelectionModeEvent -> sendEvent(PagerEvent.ItemSelectEvent(index = state.selectedIndex, selectionMode = event.selectionMode))
        is PagerEvent.SelectionModeToggleEvent -> sendEvent(PagerEvent.ItemSelectEvent(index = state.selectedIndex, selectionMode = event.selectionMode))
        is PagerEvent.ItemSelectEvent -> {
            // Only multi-select picks publish the index as an Amount effect, while the month check
            // below runs for every selection.
            if (event.multiSelect) publishEvent(Amount.AmountValue(amount = event.index)) else Unit
            // If the month of dateSelected differs from monthSelected, for example 7 against 6,
            // ItemIndexEvent(7) is sent so the pager follows the selection.
            val month = monthIndexOf(date = state.dateSelected)
            if (state.monthSelected == month) Unit
            else sendEvent(event = PagerEvent.ItemIndexEvent(index = month))
        }
        is PagerEvent.ItemIndexEvent -> {
            // Extend the loaded range when the selected month gets close to either of its ends
            val currentRange = state.dataRequestedRange
            // Counts how many months lie between the selected month and each end of the loaded
            // range.
            val monthsFromStart = DateRanges.monthCountFromStart(range = currentRange, month = state.monthSelected)
            val monthsFromEnd = DateRanges.monthCountFromEnd(range = currentRange, month = state.monthSelected)
            when {
                // The start is checked first, so a month 2 from the start and 2 from the end loads
                // only the range containing currentRange.start. Nothing loads while a request is
                // pending or when both ends are more than 3 months away.
                state.pendingMonthRequest.not() && monthsFromStart <= 3 -> loadRange(range = DateRanges.containing(date = currentRange.start))
                state.pendingMonthRequest.not() && monthsFromEnd <= 3 -> loadRange(range = DateRanges.containing(date = currentRange.end))
                else -> Unit
            }
        }
        // Re-aligns the pager with the month of the selected date, the same way the
        // ItemSelectEvent branch ends.
        PagerEvent.ClearSelectionEvent -> {
            val month = monthIndexOf(date = state.dateSelected)
            if (state.monthSelected == month) Unit
            else sendEvent(event = PagerEvent.ItemIndexEvent(index = month))
        }
    }

    /**
     * Input types not listed fall through to else and return the state unchanged.
     */
    override fun reduceState(event: CalendarUpdate, state: CalendarState): CalendarState {
        val next = when (event) {
            is CalendarUpdate.UpdateGoals -> state.copy(dailyGoalNutrients = event.goals)
            is CalendarUpdate.UpdateConsumed -> state.copy(consumedNutrients = event.consumed)
            is CalendarUpdate.UpdateBurnedCalories -> state.copy(burnedCaloriesMultipliers = event.burnedCaloriesMultipliers)
            is PagerEvent.ItemSelectEvent -> {
                // Only select a day that has data for the requested mode
                val selectable = when (event.selectionMode) {
                    // FOOD and ACTIVITY require an entry for the index in the consumed or burned
                    // map; ALL accepts any index.
                    SelectionMode.FOOD -> state.consumedNutrients[event.index] != null
                    SelectionMode.ACTIVITY -> state.burnedCaloriesMultipliers[event.index] != null
                    SelectionMode.ALL -> true
                }
                // A day without the required data leaves the state untouched, so neither the date
                // nor the month moves.
                if (!selectable) {
                    state
                } else {
                    state.copy(
                        dateSelected = event.index,
                        monthSelected = monthIndexOf(date = event.index)
                    )
                }
            }
            is PagerEvent.ItemIndexEvent -> state.copy(monthSelected = event.index)
            // Resets the requested range to the one that contains the selected date.
            PagerEvent.SelectAllEvent -> state.copy(dataRequestedRange = DateRanges.containing(date = state.dateSelected))
            // Marks a range load as in flight until UpdateRange arrives.
            CalendarUpdate.UpdateEmpty -> state.copy(pendingMonthRequest = true)
            is CalendarUpdate.UpdateRange -> state.copy(dataRequestedRange = event.range, pendingMonthRequest = false)
            is CalendarUpdate.UpdateFlag -> state.copy(addBurnedToGoals = event.flag)
            is CalendarUpdate.UpdateNetCarbs -> state.copy(countNetCarbs = event.countNetCarbs)
            else -> state
        }
        return next
    }
}
