/*
 * Fetches a recipe-like record by its Long id directly from the diet sync repository. Null is
 * passed through when nothing matches.
 */
package app.usecase

import app.data.repository.DietSyncRepository
import app.model.RecipeLikeDto as RecipeModel
import usecase.SuspendUseCaseWithInput

class GetRecipeUseCase(
    private val recipeRepository: DietSyncRepository
) : SuspendUseCaseWithInput<Long, RecipeModel?>() {

    override suspend fun doExecute(input: Long): RecipeModel? {
        return fetch(input)
    }

    private suspend fun fetch(id: Long): RecipeModel? {
        return recipeRepository.loadRecipeLike(id)
    }
}
