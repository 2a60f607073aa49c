/*
 * Returns, as a set, the region states that the repository's saveRecipeGroups maps to false.
 */
package app.usecase

import app.data.repository.DietSyncRepository
import app.model.RegionState
import usecase.SuspendUseCaseWithInput

class FilterRecipeIdsUseCase(
    private val recipeRepository: DietSyncRepository
) : SuspendUseCaseWithInput<List<RegionState>, Set<RegionState>>() {

    override suspend fun doExecute(input: List<RegionState>): Set<RegionState> {
        return filterRecipeIds(input)
    }

    private suspend fun filterRecipeIds(ids: List<RegionState>): Set<RegionState> {
        // Entries with a true value are dropped and only the keys are kept, so {A=true, B=false}
        // yields {B}.
        return recipeRepository.saveRecipeGroups(ids)
            .filterNotTo(mutableMapOf()) { (_, value) ->
                value
            }
            .keys
    }
}
