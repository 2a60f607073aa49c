/*
 * Carries the food search screen state: goals, the edited candidate and its starting value, like
 * status, and flags for where the search came from.
 */
package app.foodsearch

import app.nutrition.Candidate
import app.nutrition.EatableLike
import app.nutrition.NutritionGoal

data class FoodInfoSearchState(
    val goals: NutritionGoal = NutritionGoal.UnsetGoal,
    val candidate: Candidate? = null,
    val like: EatableLike = EatableLike(false, 0),
    val initCandidate: Candidate? = null,
    val isIngredient: Boolean = false,
    val countNetCarbs: Boolean = false,
    val isFromBuffer: Boolean = false,
    val isFromRecipePage: Boolean = false
) {
    /**
     * Compared by data equality once per instance; copy creates a new instance that is recomputed.
     */
    val isChanged by lazy { candidate != initCandidate }
}
