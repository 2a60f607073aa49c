/*
 * Reads whether a stored nutrition goal is flagged as recommended.
 */
package app.weight

import app.nutrition.NutritionGoal

object GoalsRecommendedFilter {
    fun isRecommended(it: NutritionGoal.StoredGoal) = it.isRecommended
}
