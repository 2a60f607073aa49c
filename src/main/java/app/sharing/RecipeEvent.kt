/*
 * Defines the events a recipe screen accepts: a loaded recipe with its goals and net-carb setting,
 * plus refresh and dismiss signals.
 */
package app.sharing

import app.nutrition.NutritionGoal
import app.nutrition.Recipe
import app.nutrition.EatableLike as SearchResult

sealed interface RecipeEvent {
    data class RecipeLoaded(
        val recipe: Recipe,
        val eatableLike: SearchResult,
        val goals: NutritionGoal,
        val countNetCarbs: Boolean
    ) : RecipeEvent

    object Refresh : RecipeEvent
    object Dismiss : RecipeEvent
}
