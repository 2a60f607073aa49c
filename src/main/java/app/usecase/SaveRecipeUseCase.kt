/*
 * Maps report parameters onto one pushRecipeUpdate call: the lowercased reason value, the reason
 * id, the blacklist flag and the remote id, plus free text only for the Other reason.
 */
package app.usecase

import app.data.repository.DietSyncRepository
import usecase.SuspendUseCaseWithInput

class SaveRecipeUseCase(
    private val recipeRepository: DietSyncRepository
) : SuspendUseCaseWithInput<ReportRecipeUseCaseParams, Unit>() {

    override suspend fun doExecute(input: ReportRecipeUseCaseParams) = saveRecipe(input)

    private suspend fun saveRecipe(params: ReportRecipeUseCaseParams) {
        val id: Long = params.remoteId
        val name: String = params.reasonValue.lowercase()
        val servings: Int = params.reasonId
        // The check uses the value before lowercasing, so only an exact "Other" keeps the text;
        // "other" yields null.
        val category: String? = params.reasonText.takeIf { params.reasonValue == "Other" }
        recipeRepository.pushRecipeUpdate(
            id = id,
            value = name,
            groupId = servings,
            mealId = category,
            isLiked = params.blacklist
        )
    }
}
