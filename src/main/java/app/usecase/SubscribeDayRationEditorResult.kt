package app.usecase

import app.diet.NutritionViewModel

/**
 * Day ration editor
 */
data class DayRationEditorResult(
    val calculatedGoals: NutritionViewModel,
    val countNetCarb: Boolean,
)
