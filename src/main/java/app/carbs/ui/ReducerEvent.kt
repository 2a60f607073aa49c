/*
 * Reducer input carrying an ingredient plus the net-carb preference and goals fetched for it.
 */
package app.carbs.ui

import app.nutrition.Ingredient
import app.nutrition.NutritionGoal

sealed interface ReducerEvent {
    class IngredientChange(
        val ingredient: Ingredient,
        val countNetCarbs: Boolean,
        val goals: NutritionGoal
    ) : ReducerEvent
}
