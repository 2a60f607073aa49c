/*
 * Declares the keys, requests and results that the food diary card exchanges with its use cases.
 * Singleton keys implement the use cases' parameter interfaces, data-class requests adapt the
 * card's data to those interfaces, and plain holders carry the results. The type aliases create no
 * new types, so each alias and its target can be used in place of each other.
 */
package app.usecase

import app.diet.ConsumedModel
import app.food2.FoodListItem
import app.model.ConsumedDto

// The food diary card's (app.food2.FoodBreakdownViewModel) requests and results, under the names
// the card sends and folds them by; the use cases it runs call some of them by other names.

/** The one key the day's logged food is observed with ([ObserveConsumedUseCase2]). */
object DayMealKey : ObserveConsumedParams

/** The one key the day's goals are observed with ([DayRationEditorUseCase]). */
object DayRationEditorKey : GoalsFlowParams

/** The one key the diary preferences are observed with ([PreferencesSnapshotUseCase]). */
object PreferencesSnapshotKey : PreferencesSnapshotParameters

/** Archives one logged entry ([ObserveConsumedUseCase]), as its record. */
data class RemoveConsumedRequest(val consumed: ConsumedModel) : RemoveConsumedParams {
    /**
     * The property initializer converts the entry once, when the request is built, not on each
     * read of item.
     */
    override val item: ConsumedDto = consumed.toDto()
}

/** Saves the card's rows in their shown order: each entry takes the meal of the header above it. */
data class ReorderConsumedRequest(val list: List<FoodListItem>) : ConsumedItemsParams {
    /**
     * Returns the held list itself, in the order the card shows it.
     */
    override fun items(): List<FoodListItem> = list
}

/** Turns breaking the diary down by meals on or off ([PreferencesFlowUseCase]). */
data class SetBreakDownByMealsRequest(override val value: Boolean) : PreferencesParams

/** The day's logged entries, in the order they were saved. */
data class ConsumedListResult(val items: List<ConsumedModel>)

/** The entries as a reorder saved them. */
data class ConsumedItemsResult(val items: List<ConsumedModel>)

/** A result that leaves the card's state as it is (a setting written; its new value comes through its own stream). */
object NoStateChange

/** An entry was archived: the edited entry, if any, is gone. */
object ResetFoodState

/**
 * ConsumedRemoved is ResetFoodState and UserPreferences is NoStateChange, so a when branch on
 * either name matches the same object.
 */
typealias ConsumedList = ConsumedListResult
typealias ConsumedModelList = ConsumedItemsResult
typealias ConsumedRemoved = ResetFoodState
typealias UserPreferences = NoStateChange
typealias CalculatedGoalsResult = PreferencesSnapshot
typealias DayRationEditorUseCase = GoalsFlowUseCase
