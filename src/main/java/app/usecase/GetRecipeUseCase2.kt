/*
 * Passes the request's id to the diet sync repository and returns its recipe response unchanged,
 * or null when the repository yields none.
 */
package app.usecase

import app.data.repository.DietSyncRepository
import app.model.RecipeDto as RecipeResponse
import usecase.SuspendUseCaseWithInput

/**
 * Use case to fetch a single recipe by its ID.
 */
class GetRecipeUseCase2(private val recipeRepository: DietSyncRepository) :
    SuspendUseCaseWithInput<RecipeRequest, RecipeResponse?>() {
    /**
     * Delegates straight to loadRecipe, with no check on the id.
     */
    override suspend fun doExecute(parameters: RecipeRequest): RecipeResponse? {
        return loadRecipe(parameters)
    }

    private suspend fun loadRecipe(parameters: RecipeRequest): RecipeResponse? {
        return recipeRepository.fetchRecipeById(parameters.id)
    }
}
