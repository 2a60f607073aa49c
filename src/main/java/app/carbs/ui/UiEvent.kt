/*
 * User inputs from the serving sheet; each is also a ReducerEvent, so serving and favorite changes
 * reach reduceState directly.
 */
package app.carbs.ui

import app.nutrition.Ingredient

sealed interface UiEvent : ReducerEvent {
    object Save : UiEvent
    object Resume : UiEvent
    class ServingChange(val servings: Float) : UiEvent
    class IngredientChange(val ingredient: Ingredient) : UiEvent
    class ServingIndexChange(val index: Int) : UiEvent
    object Retry : UiEvent
    object Back : UiEvent
    class FavoriteToggleChange(val isFavorite: Boolean) : UiEvent
}
