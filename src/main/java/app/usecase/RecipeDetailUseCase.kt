package app.usecase

import app.data.repository.DietSyncRepository
import app.model.RecipeDto
import app.model.RecipeLikeDto
import usecase.SuspendUseCaseWithInput

/**
 * Use case for loading a recipe and its optional details by remote id.
 *
 * Returns null when the repository finds nothing.
 */
class RecipeDetailUseCase(
    private val recipeRepository: DietSyncRepository,
) : SuspendUseCaseWithInput<String, RecipeDetailUseCase.RecipePair?>() {

    /**
     * Pairs a [RecipeDto] with its optional [RecipeLikeDto].
     */
    class RecipePair(val recipe: RecipeDto, val details: RecipeLikeDto?)

    /**
     * The input is the recipe's remote id, passed through unchanged to the repository sync call.
     */
    override suspend fun doExecute(input: String): RecipePair? {
        return loadRecipe(input)
    }

    private suspend fun loadRecipe(remoteId: String): RecipePair? {
        // A null from syncRecipe yields null; otherwise the first element becomes the recipe and
        // the second the optional details.
        return recipeRepository.syncRecipe(remoteId)?.let { pair ->
            RecipePair(pair.first, pair.second)
        }
    }
}
