/*
 * Forwards a recipe group and its enabled flag straight to the recipe repository's
 * updateRecipeGroup. The use case adds no checks, so both values reach the repository exactly as
 * passed.
 */
package app.usecase

import app.data.repository.DietSyncRepository
import app.model.RegionState
import usecase.SuspendUseCaseWithInput

class RecipeGroupUpdateUseCase(
    private val recipeRepository: DietSyncRepository
) : SuspendUseCaseWithInput<RecipeGroupUpdateUseCase.RecipeGroupParams, Unit>() {
    class RecipeGroupParams(
        val group: RegionState,
        val enabled: Boolean
    )

    override suspend fun doExecute(input: RecipeGroupParams) {
        updateRecipeGroup(input)
    }

    protected suspend fun updateRecipeGroup(input: RecipeGroupParams) {
        recipeRepository.updateRecipeGroup(input.group, input.enabled)
    }
}
