package app.usecase

import app.data.repository.DietSyncRepository
import usecase.SuspendUseCase

/**
 * Fetches available recipes.
 */
class GetRecipesUseCase(private val recipeRepository: DietSyncRepository

) : SuspendUseCase<RecipeResponse>() {

    override suspend fun doExecute(): RecipeResponse {
        // The response comes straight from readRegionCode, unchanged.
        return recipeRepository.readRegionCode()
    }
}
