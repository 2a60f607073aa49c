package app.usecase

import app.data.repository.DietSyncRepository
import usecase.SuspendUseCaseWithInput

class SaveRecipeUseCase(
    private val recipeRepository: DietSyncRepository
) : SuspendUseCaseWithInput<RecipeParams>() {

    override suspend fun doExecute(input: RecipeParams) = saveRecipe(input)

    /**
     * Maps the params onto pushRecipeUpdate.
     */
    private suspend fun saveRecipe(params: RecipeParams) {
        val id: Long = params.recipeId()
        // Lowercased before sending.
        val name: String = params.category().lowercase()
        val servings: Int = params.servings()
        // The note is sent only for the "Other" category. The match is case-sensitive, and
        // otherwise null is sent.
        val category: String? = params.note().takeIf { params.category() == "Other" }
        recipeRepository.pushRecipeUpdate(
            id = id,
            name = name,
            servings = servings,
            category = category,
            updateIngredients = params.isPublic()
        )
    }
}
