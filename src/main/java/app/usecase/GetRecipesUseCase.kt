/*
 * Returns the list from the diet sync repository's region-code read, typed as recipe tags, with no
 * input and no filtering.
 */
package app.usecase

import app.data.repository.DietSyncRepository
import usecase.SuspendUseCase
import app.model.RemoteOption.Remote as RecipeTag

/**
 * Fetches available recipes.
 */
class GetRecipesUseCase(private val recipeRepository: DietSyncRepository

) : SuspendUseCase<List<RecipeTag>>() {

    override suspend fun doExecute(): List<RecipeTag> {
        return recipeRepository.readRegionCode()
    }
}
