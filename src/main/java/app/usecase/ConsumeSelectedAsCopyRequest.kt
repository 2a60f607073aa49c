/*
 * Holds the target meal and the candidate food items chosen for it, as one value.
 */
package app.usecase

import app.food2.FoodListItem
import app.nutrition.MealType

data class ConsumeSelectedAsCopyRequest(
    val meal: MealType,
    val items: List<FoodListItem.Candidate>,
)
