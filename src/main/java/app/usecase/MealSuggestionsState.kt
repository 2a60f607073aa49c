package app.usecase

import app.model.FoodItem
import app.nutrition.MealType

/**
 * Likes defaults to empty, so a candidate with no entry has no like state.
 */
class MealSuggestionsState(
    val breakdown: MealType,
    val candidates: List<FoodItem>,
    val likes: Map<Long, Boolean> = emptyMap()
)
