package app.usecase

import app.nutrition.MealType

/**
 * Tracked entries paired with the target breakdown they are measured against.
 */
class TrackedNutritionData(
    val tracked: List<Any>, val targetBreakdown: MealType,
)
