/*
 * Removes the eatable named by an EatableRemoved event from every group, matching by id; groups
 * left empty are still kept.
 */
package app.food

import post.EatableGroup

internal class GroupFilter(private val event: SearchState) {
    fun filterGroups(groups: List<EatableGroup>): List<EatableGroup> {
        val removedItem = (event as RecipeEvent.EatableRemoved).eatable
        return groups.map { group ->
            group.copy(eatables = group.eatables.filter { it.id != removedItem.id })
        }
    }
}
