/*
 * Maps meal values to other forms: each MealNutrition subtype to a fixed index from 0 to 4, and
 * each MealType constant to the same-named MealBreakdown constant.
 */
@file:JvmName("BreakdownUtils")

package app.nutrition

import app.model.MealBreakdown

fun toIndex(breakdown: MealNutrition): Int = when (breakdown) {
    is MealNutrition.NoBreakdown -> 0
    is MealNutrition.Breakfast -> 1
    is MealNutrition.Lunch -> 2
    is MealNutrition.Dinner -> 3
    is MealNutrition.Snacks -> 4
}

fun MealType.toMealType(): MealBreakdown = when (this) {
    MealType.NO_BREAKDOWN -> MealBreakdown.NO_BREAKDOWN
    MealType.BREAKFAST -> MealBreakdown.BREAKFAST
    MealType.LUNCH -> MealBreakdown.LUNCH
    MealType.DINNER -> MealBreakdown.DINNER
    MealType.SNACKS -> MealBreakdown.SNACKS
}
