/*
 * Drives a dialog that copies consumed food entries from a chosen day into a target meal. onEvent
 * turns each event into a use-case launch via launchUseCase or into a marker object passed to
 * emit. toState folds every successful result, whether use-case output or marker, into one
 * CopyConsumedState, and toError maps some of the same results to a separate ConsumedState. The
 * expected order is RequestDialogEvent to open the calendar, OnFirstDateSelected to load that day,
 * SelectConsumable for each item, then Confirm to copy. Each selection change forwards the summed
 * nutrients of the picked items, and Clear or Reset forward an empty model.
 */
package app.food.copy

import app.diet.CandidatesNutrientsModel
import app.diet.ConsumedModel
import app.diet.NutrientType
import app.diet.toUsage
import app.food2.FoodListItem
import app.helpers.AnalyticsTracker
import app.nutrition.MealType
import app.usecase.ConsumeSelectedAsCopyRequest
import app.usecase.ConsumedRemoteTrackingUseCase
import app.usecase.CreateRationRequest
import app.usecase.CreateRationUseCase
import app.usecase.DailyConsumptionUseCase
import app.usecase.DayMealsUseCase
import app.usecase.GetDayMealRequest
import app.usecase.GetDayMealResult
import app.usecase.CopyDone
import app.usecase.NoChange
import app.usecase.PreferencesSnapshot
import app.usecase.PreferencesSnapshotKey
import app.usecase.PreferencesSnapshotUseCase
import app.usecase.SettingsDataSource
import app.usecase.SubscribeCurrentDayResult
import app.usecase.TrackConsumedRequest
import app.usecase.Unchanged
import app.usecase.breakDownByMeals
import app.usecase.countNetCarb
import time.DayDate as DateHelper
import result.ResultState
import ui.base.BaseUseCaseViewModel

class MealCopyViewModel(
    private val consumeSelectedAsCopyUseCase: DailyConsumptionUseCase,
    private val trackConsumedHotFlowUseCase: ConsumedRemoteTrackingUseCase,
    private val forwardNutrientsUseCaseDeprecated: CreateRationUseCase,
    private val subscribeUserPreferencesUseCase: PreferencesSnapshotUseCase,
    private val getDayMealUseCase: DayMealsUseCase,
    private val getDayMealUseCaseToCheck: DayMealsUseCase,
) : BaseUseCaseViewModel<ConsumedEvent, ConsumedState, CopyConsumedState>(
    consumeSelectedAsCopyUseCase,
    forwardNutrientsUseCaseDeprecated,
    subscribeUserPreferencesUseCase,
    getDayMealUseCase,
    trackConsumedHotFlowUseCase
) {

    init {
        // Preferences are subscribed at creation so the carb filter and breakdown flags are set
        // before the dialog opens; RequestDialogEvent subscribes again.
        observeUserPreferences()
    }

    override fun getInitialValue() = CopyConsumedState()

    private fun copySelectedMeals(list: List<ConsumedModel>, breakdown: MealType) {
        // Records the distinct meal ordinals of the source items, e.g. items from ordinals 2, 0, 2
        // give "2,0".
        AnalyticsTracker.trackEvent(
            "Food_Copy_Copy",
            "MealFrom" to list.map { it.breakdown.ordinal }.toSet().joinToString(",")
        )
        // The copy request converts each item with toUsage, while the tracking request below gets
        // the original models; both target the same meal.
        launchUseCase(
            consumeSelectedAsCopyUseCase,
            ConsumeSelectedAsCopyRequest(breakdown, list.map { it.toUsage() })
        )
        launchUseCase(trackConsumedHotFlowUseCase, TrackConsumedRequest(breakdown, list))
    }

    private fun resetNutrients() {
        // An empty CandidatesNutrientsModel replaces whatever nutrient total the last selection
        // forwarded.
        launchUseCase(forwardNutrientsUseCaseDeprecated, CreateRationRequest(CandidatesNutrientsModel()))
    }

    private fun forwardNutrients(nutrients: CandidatesNutrientsModel) {
        launchUseCase(forwardNutrientsUseCaseDeprecated, CreateRationRequest(nutrients))
    }

    private fun requestDayMeal(date: DateHelper) {
        launchUseCase(getDayMealUseCase, GetDayMealRequest(date))
    }

    private fun handleConsumedSelection(consumed: FoodListItem.ConsumedItem.Selectable, isSelected: Boolean) {
        // Selection goes through emit instead of changing state here, so toState builds the new
        // list from the current value.
        emit(SelectConsumedResult(consumed.consumedModel, isSelected))
    }

    private fun observeUserPreferences() {
        launchUseCase(subscribeUserPreferencesUseCase, PreferencesSnapshotKey)
    }

    override fun onEvent(event: ConsumedEvent) {
        when (event) {
            is ConsumedEvent.SelectConsumable -> handleConsumedSelection(
                event.consumed,
                event.isSelected
            )
            ConsumedEvent.Clear -> {
                // Go back to the calendar, then reset the forwarded nutrients
                emit(Dismiss)
                resetNutrients()
            }
            is ConsumedEvent.Reset -> resetNutrients()
            is ConsumedEvent.OnFirstDateSelected -> requestDayMeal(event.calendar)
            // Confirm reads the selection and target meal from the current state, so it copies
            // whatever toState last stored, even an empty selection.
            ConsumedEvent.Confirm -> copySelectedMeals(
                currentValueOrDefault.selectedItems,
                currentValueOrDefault.targetBreakdown
            )
            is ConsumedEvent.RequestDialogEvent -> {
                observeUserPreferences()
                // toState answers InitDialog by opening the calendar for that meal with the
                // selection cleared.
                emit(InitDialog(event.date, event.breakdown))
            }
            // This emits Reload, which resets to the initial state, unlike the Dismiss object
            // emitted by Clear, which keeps the date and meal.
            ConsumedEvent.Dismiss -> emit(Reload)
        }
    }

    /**
     * Only some successes yield a secondary state; loading and error results always give null
     * here.
     */
    override fun toError(result: ResultState<Any>): ConsumedState? = when (result) {
        is ResultState.Success -> when (val data = result.data) {
            CopyDone -> ConsumedState.Loaded
            is InitDialog -> ConsumedState.Empty
            is GetDayMealResult -> if (data.consumedList.isEmpty()) ConsumedState.Loaded else null
            Reload -> ConsumedState.Loading
            else -> null
        }
        else -> null
    }

    /**
     * Every branch copies the current value, so unnamed fields keep their prior values; for
     * PreferencesSnapshot, countNetCarb true sets the filter to NETCARBS, otherwise CARBS.
     */
    override fun toState(result: ResultState<Any>): CopyConsumedState {
        val value = currentValueOrDefault
        return when (result) {
            is ResultState.Success -> when (val data = result.data) {
                is SettingsDataSource -> getInitialValue()
                is InitDialog -> value.copy(
                    dialogState = DialogState.CALENDAR,
                    targetBreakdown = data.breakdownTypeModel,
                    selectedItems = emptyList()
                )
                is SubscribeCurrentDayResult -> value.copy(currentDay = data.date)
                is PreferencesSnapshot -> value.copy(
                    isBreakDownByMealsMode = data.goals.breakDownByMeals,
                    isCountNetCarbs = data.goals.countNetCarb,
                    nutrientFilter = if (data.goals.countNetCarb) NutrientType.NETCARBS else NutrientType.CARBS
                )
                // Reload, like a SettingsDataSource result, discards all state including the
                // selection.
                Reload -> getInitialValue()
                Dismiss -> value.copy(
                    dialogState = DialogState.CALENDAR,
                    selectedItems = emptyList()
                )
                is GetDayMealResult -> {
                    AnalyticsTracker.trackEvent(
                        "Food_Copy_DaySelected",
                        "Success" to data.consumedList.isNotEmpty()
                    )
                    // A day with three entries switches to CONSUMABLES; an empty day stays on
                    // CALENDAR but still stores its date and empty list.
                    value.copy(
                        dialogState = if (data.consumedList.isEmpty()) DialogState.CALENDAR else DialogState.CONSUMABLES,
                        listConsumed = data.consumedList,
                        selectedDate = data.date
                    )
                }
                is SelectConsumedResult -> {
                    // With [a] selected, selecting b gives [a, b]; deselecting removes only the
                    // first equal entry, so an item selected twice remains once.
                    val newList = if (data.isSelected) value.selectedItems + data.consumed else value.selectedItems - data.consumed
                    // Nutrients are summed from the updated copy, so the forwarded total already
                    // includes this change.
                    value
                        .copy(
                            selectedItems = newList
                        )
                        .also { forwardNutrients(it.sumNutrients()) }
                }
                // These results leave state as is; any other success type falls to the throwing
                // branch.
                NoChange -> value
                Unchanged -> value
                else -> throw IllegalArgumentException("Success is not handled for data = $data")
            }
            is ResultState.Loading -> value
            is ResultState.Error -> value
        }
    }

    /**
     * Marker emitted by RequestDialogEvent, carrying the date and target meal.
     */
    data class InitDialog(val date: DateHelper, val breakdownTypeModel: MealType)
    data class SelectConsumedResult(
        val consumed: ConsumedModel,
        val isSelected: Boolean
    )

    /**
     * Data-less markers passed to emit and matched by identity in toState and toError.
     */
    object Dismiss
    object Reload
}
