/*
 * Saves a recipe's like state and like count locally. The incoming recipe is converted to a model,
 * and a missing local id is looked up in the repository. A RecipeLikeDto is written under that id
 * only when one exists.
 */
package app.usecase

import app.data.repository.DietSyncRepository
import app.model.RecipeLikeCountDto
import app.model.RecipeLikeDto
import app.nutrition.toRecipeModel
import usecase.SuspendUseCaseWithInput

class RecipeSyncUseCase(
    private val recipeRepository: DietSyncRepository
) : SuspendUseCaseWithInput<LikeRecipeParams, Unit>() {

    override suspend fun doExecute(input: LikeRecipeParams) {
        saveRecipe(input)
    }

    private suspend fun saveRecipe(params: LikeRecipeParams) {
        val recipe = params.recipe.toRecipeModel()
        if (recipe.localId == null) {
            val localId = recipeRepository.fetchRecipeEatableId(recipe)
            if (localId != null) {
                recipe.localId = localId
            } else {
                // When no stored id is found, the recipe is removed. Because localId then stays
                // null, the save below is skipped.
                recipeRepository.remove(recipe)
            }
        }

        val localId = recipe.localId ?: return

        recipeRepository.saveRecipeEatable(
            RecipeLikeDto(
                likeCount = RecipeLikeCountDto(
                    recipeIndexId = localId,
                    recipeRemoteId = recipe.remoteId,
                    regionCodeDto = recipe.regionCode,
                    likeCount = params.likeCount,
                ),
                isLiked = params.liked
            )
        )
    }
}
