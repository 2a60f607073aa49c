package app.usecase

import app.data.repository.DietSyncRepository
import usecase.SuspendUseCaseWithInput

/**
 * Returns the ids whose flag from the repository is false; ids flagged true are dropped.
 */
class FilterRecipeIdsUseCase(
    private val recipeRepository: DietSyncRepository
) : SuspendUseCaseWithInput<List<String>, Set<String>>() {

    override suspend fun doExecute(input: List<String>): Set<String> {
        return filterRecipeIds(input)
    }

    private suspend fun filterRecipeIds(ids: List<String>): Set<String> {
        // The result is a set, so repeated ids appear once.
        return recipeRepository.saveRecipeGroups(ids)
            .filterNotTo(mutableMapOf()) { (_, value) ->
                value
            }
            .keys
    }
}
