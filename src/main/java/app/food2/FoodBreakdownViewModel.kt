/*
 * Runs the food breakdown widget. On creation it starts four subscriptions: preferences, day
 * meals, selected day and day ration editor. toState folds their result types into
 * FoodWidgetState. onEvent either launches a use case (remove, reorder, toggle breakdown) or emits
 * a plain result object. toError turns those emitted results into one-off ConsumedRequest values
 * and returns null for everything else, while toState leaves the state unchanged for them. Loading
 * and errors only change isLoading.
 */
package app.food2

import app.diet.ConsumedModel
import app.diet.NutrientType
import app.helpers.AnalyticsTracker
import app.nutrition.MealType
import app.usecase.CalculatedGoalsResult
import app.usecase.ConsumedItemsResult
import app.usecase.ConsumedItemsUseCase
import app.usecase.ConsumedListResult
import app.usecase.CurrentDayKey
import app.usecase.DayMealKey
import app.usecase.DayRationEditorKey
import app.usecase.DayRationEditorResult
import app.usecase.DayRationEditorUseCase
import app.usecase.NoStateChange
import app.usecase.ObserveConsumedUseCase
import app.usecase.ObserveConsumedUseCase2
import app.usecase.ObserveSelectedDateUseCase
import app.usecase.PreferencesFlowUseCase
import app.usecase.PreferencesSnapshotKey
import app.usecase.PreferencesSnapshotUseCase
import app.usecase.RemoveConsumedRequest
import app.usecase.ReorderConsumedRequest
import app.usecase.ResetFoodState
import app.usecase.SetBreakDownByMealsRequest
import app.usecase.SubscribeCurrentDayResult
import app.usecase.breakDownByMeals
import app.usecase.countNetCarb
import result.ResultState
import ui.base.BaseUseCaseViewModel

class FoodBreakdownViewModel(
    private val subscribeUserPreferencesUseCase: PreferencesSnapshotUseCase,
    private val subscribeDayMealUseCase: ObserveConsumedUseCase2,
    private val subscribeCurrentDayUseCase: ObserveSelectedDateUseCase,
    private val removeConsumedUseCase: ObserveConsumedUseCase,
    private val subscribeDayRationEditorUseCase: DayRationEditorUseCase,
    private val reorderConsumedUseCase: ConsumedItemsUseCase,
    private val setBreakDownByMealsStateUseCase: PreferencesFlowUseCase
) : BaseUseCaseViewModel<BreakdownEvent, ConsumedRequest, FoodWidgetState>(
    subscribeUserPreferencesUseCase,
    subscribeDayMealUseCase,
    subscribeCurrentDayUseCase,
    removeConsumedUseCase,
    subscribeDayRationEditorUseCase,
    reorderConsumedUseCase,
    setBreakDownByMealsStateUseCase
) {
    /**
     * Subscriptions start as soon as the view model is built, so the state fills in without any
     * event from the view.
     */
    init {
        subscribeUserPreferences()
        observeDayMeal()
        observeCurrentDay()
        observeDayRationEditor()
    }

    /**
     * State used before any result has arrived.
     */
    override fun getInitialValue() = FoodWidgetState()

    /**
     * Each event either launches a use case or emits a result object that toState passes through
     * and toError converts.
     */
    override fun onEvent(event: BreakdownEvent) {
        when (event) {
            is BreakdownEvent.ConsumedSelected -> onRemoveRequested(event.consumedModel)
            // Removes the item being edited, if there is one; with no edited state or consumed
            // item, nothing happens.
            BreakdownEvent.DismissBreakdown -> removeSelectedConsumed()
            is BreakdownEvent.OnBreakdownStateChanged -> setBreakDownByMeals(event.isBreakDownEnabled)
            is BreakdownEvent.OnDeleteConsumedEvent -> removeConsumed(event.consumedModel)
            is BreakdownEvent.ReorderConsumed -> reorderConsumed(event.consumedModels)
            is BreakdownEvent.SearchConsumable -> emit(SearchConsumedResult(event.breakdown))
            is BreakdownEvent.CopyConsumed -> emit(CopyConsumedResult(event.breakdown))
            is BreakdownEvent.CancelDeleteConsumed -> emit(RequestCancelRemoveResult(event.consumedModel))
        }
    }

    /**
     * Only Success results whose data is one of four request-style types yield a ConsumedRequest;
     * other data, errors and loading give null.
     */
    override fun toError(result: ResultState<Any>) = when (result) {
        is ResultState.Success<*> -> {
            when (val data = result.data) {
                is SearchConsumedResult -> ConsumedRequest.SearchConsumedRequest(data.breakdown)
                is CopyConsumedResult -> {
                    // The meal is tracked by its enum ordinal, so reordering MealType changes the
                    // tracked values.
                    AnalyticsTracker.trackEvent("Food_Copy_Open", "Meal" to data.breakdown.ordinal)
                    // Carries the day number from the current state, which the last
                    // SubscribeCurrentDayResult set.
                    ConsumedRequest.CopyConsumedRequest(currentValueOrDefault.currentDay.dayNumber, data.breakdown)
                }
                is RequestRemoveResult -> ConsumedRequest.DeleteConsumedRequest(data.consumedModel)
                is RequestCancelRemoveResult -> {
                    // Position of the restored item in the displayed list, -1 if it is not there
                    val index = currentValueOrDefault.buildFoodItems().indexOfFirst {
                        // Matched by id rather than by equality, so the item is found even if its
                        // other fields differ.
                        it is FoodListItem.ConsumedItem && it.consumedModel.id == data.consumedModel.id
                    }
                    ConsumedRequest.OnCancelDeleteConsumed(index)
                }
                else -> null
            }
        }
        is ResultState.Error, ResultState.Loading -> null
    }

    /**
     * Each result is applied to the latest state, so fields a branch does not name keep their
     * values.
     */
    override fun toState(result: ResultState<Any>): FoodWidgetState {
        val state = currentValueOrDefault
        return when (result) {
            is ResultState.Error -> state.copy(
                isLoading = false
            )
            ResultState.Loading -> state.copy(
                isLoading = true
            )
            is ResultState.Success<*> -> {
                when (val data = result.data) {
                    is SearchConsumedResult, is CopyConsumedResult, is RequestCancelRemoveResult, NoStateChange, is RequestRemoveResult -> state
                    is StateUpdate -> data.stateUpdate(state)
                    is ConsumedListResult -> state.copy(
                        listConsumed = data.items
                    )
                    is ConsumedItemsResult -> state.copy(
                        listConsumed = data.items
                    )
                    is SubscribeCurrentDayResult -> state.copy(
                        isLoading = false,
                        currentDay = data.date
                    )
                    is DayRationEditorResult -> state.copy(
                        isLoading = false,
                        countNetCarbs = data.countNetCarb
                    )
                    is CalculatedGoalsResult -> state.copy(
                        isBreakDownByMealsMode = data.goals.breakDownByMeals,
                        countNetCarbs = data.goals.countNetCarb,
                        nutrientFilter = if (data.goals.countNetCarb) NutrientType.NETCARBS else NutrientType.CARBS
                    )
                    is ResetFoodState -> state.copy(
                        editedFoodState = null
                    )
                    else -> throw IllegalArgumentException("Success is not handled for data = $data")
                }
            }
        }
    }

    private fun reorderConsumed(list: List<FoodListItem>) {
        // Tracked before the use case is launched, so the event is recorded even if the reorder
        // fails.
        AnalyticsTracker.trackSimpleEvent("Food_DragnDrop")
        launchUseCase(reorderConsumedUseCase, ReorderConsumedRequest(list))
    }

    private fun subscribeUserPreferences() {
        launchUseCase(subscribeUserPreferencesUseCase, PreferencesSnapshotKey)
    }

    private fun observeDayMeal() {
        launchUseCase(subscribeDayMealUseCase, DayMealKey)
    }

    private fun observeCurrentDay() {
        launchUseCase(subscribeCurrentDayUseCase, CurrentDayKey)
    }

    private fun observeDayRationEditor() {
        launchUseCase(subscribeDayRationEditorUseCase, DayRationEditorKey)
    }

    private fun onRemoveRequested(consumed: FoodListItem.ConsumedItem) {
        emit(RequestRemoveResult(consumed.consumedModel))
    }

    private fun setBreakDownByMeals(breakDownByMeals: Boolean) {
        // The property records the current choice, and the event records the direction as On or
        // Off.
        AnalyticsTracker.setProperty("FoodBreakdown", breakDownByMeals)
        AnalyticsTracker.trackEvent("Food_Breakdown_Switch", "Switch" to if (breakDownByMeals) "On" else "Off")
        launchUseCase(setBreakDownByMealsStateUseCase, SetBreakDownByMealsRequest(breakDownByMeals))
    }

    private fun removeConsumed(consumed: ConsumedModel) {
        launchUseCase(removeConsumedUseCase, RemoveConsumedRequest(consumed))
        // The counter is decremented when the removal is launched, not when it completes.
        AnalyticsTracker.decrementProperty("SavedFoods")
    }

    private fun removeSelectedConsumed() {
        currentValueOrDefault.editedFoodState?.consumed?.let {
            removeConsumed(it)
        }
    }

    /**
     * Results emitted directly from onEvent; each maps to one ConsumedRequest in toError.
     */
    data class RequestRemoveResult(val consumedModel: ConsumedModel)
    data class SearchConsumedResult(val breakdown: MealType)
    data class CopyConsumedResult(val breakdown: MealType)
    data class RequestCancelRemoveResult(val consumedModel: ConsumedModel)

    // Result that carries its own state transformation
    abstract class StateUpdate {
        /**
         * Receives the current state and returns the state that replaces it.
         */
        abstract val stateUpdate: (FoodWidgetState) -> FoodWidgetState
    }
}
