/*
 * When invoked, builds the item list for the meal type, items and groups, and publishes it as a
 * NavigateTo effect.
 */
package app.food

import app.nutrition.MealType

internal class FilterCoroutine(
    private val viewModel: FoodSearchViewModel,
    private val mealType: MealType,
    private val items: List<PostData>,
    private val groups: Map<PostData, Int>
) {
    suspend operator fun invoke() {
        viewModel.publishEvent(
            SearchEffect.NavigateTo(buildItemListStatic(viewModel, mealType, items, groups))
        )
    }
}
