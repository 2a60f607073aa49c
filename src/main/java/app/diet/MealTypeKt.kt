/*
 * Ranks meal types for ordering; the when has no else, so every new MealType needs a branch.
 */
package app.diet

import app.nutrition.MealType

fun MealType.mealOrder(): Int {
    return when (this) {
        MealType.NO_BREAKDOWN -> 0
        MealType.BREAKFAST -> 1
        MealType.LUNCH -> 2
        MealType.DINNER -> 3
        MealType.SNACKS -> 4
    }
}
