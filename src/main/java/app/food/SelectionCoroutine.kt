/*
 * Maps a GroupTypeChanged event's type to a group model and runs the group update use case with
 * it.
 */
package app.food

import app.usecase.RecipeGroupUpdateUseCase.RecipeGroupParams
import post.GroupSelection
import post.GroupSelection.Companion.toModel
import post.toGroup

internal class SelectionCoroutine(
    private val viewModel: FoodSearchViewModel,
    private val event: RecipeEvent,
    private val state: ConsumableSelectorState
) {
    suspend operator fun invoke() {
        val group = (event as RecipeEvent.GroupTypeChanged).groupType.toGroup()
        val region = group?.toModel()
        // Skips types with no group; the flag is true only while the group is absent from
        // collapsedGroups.
        if (region != null) {
            viewModel.getRecipeGroupUpdateUseCase.execute(
                RecipeGroupParams(region, !state.collapsedGroups.contains(group))
            )
        }
    }
}
