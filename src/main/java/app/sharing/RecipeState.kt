/*
 * Screen state is idle, closed, or showing a recipe, and both helpers act only on the RecipeView
 * case.
 */
package app.sharing

import app.nutrition.Candidate
import app.nutrition.NutritionGoal
import app.nutrition.EatableLike as SearchResult

sealed class RecipeState {
    object Idle : RecipeState()
    object Closed : RecipeState()
    data class RecipeView(
        val recipe: Candidate,
        val eatableLike: SearchResult,
        val goals: NutritionGoal,
        val countNetCarbs: Boolean,
        val saved: Boolean
    ) : RecipeState()

    /**
     * Returns the lambda's result for a RecipeView; otherwise, or when it returns null, this state
     * is kept, so Idle stays Idle.
     */
    fun transform(state: (RecipeView) -> RecipeState?): RecipeState {
        return (this as? RecipeView)?.let { state(it) } ?: this
    }

    fun observe(state: (RecipeView) -> Unit) {
        (this as? RecipeView)?.let { state(it) }
    }
}
