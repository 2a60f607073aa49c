package app.usecase

import app.diet.NutritionViewModel

/**
 * Day ration editor
 */
data class SubscribeDayRationEditorResult(
    val calculatedGoals: NutritionViewModel,
    val countNetCarb: Boolean,
)
