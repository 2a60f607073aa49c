package app.usecase

import app.nutrition.MealType

/**
 * Day ration part editor
 */
data class GetDayEditorBreakdownResult(val breakdownTypeModel: MealType)
