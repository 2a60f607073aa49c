package app.food

import app.nutrition.FoodSearchEatable
import post.EatableGroup

internal class GroupFilter(private val event: SearchState) {
    fun filterGroups(groups: List<EatableGroup<FoodSearchEatable>>): List<EatableGroup<FoodSearchEatable>> {
        // Requires an EatableRemoved event, or the cast throws.
        val removedItem = (event as RecipeEvent.EatableRemoved).eatable
        // Removes every item matching the removed id from each group; groups left empty are kept.
        return groups.map { group ->
            group.copy(items = group.items.filter { it.id != removedItem.id })
        }
    }
}
