/*
 * Removes a food or recipe entry from the saved consumables. It reads the index id from the
 * entry's full id, calls saveConsumables with that id and false, and then deletes the entry's
 * converted form from the repository that matches its kind. Entries without an index id, or of any
 * kind other than Food or Recipe, cause no repository call at all.
 */
package app.usecase

import app.data.repository.ConsumptionRepository
import app.data.repository.ConsumptionRepository2
import app.data.repository.DietSyncRepository
import app.nutrition.Entry
import app.nutrition.Food
import app.nutrition.Recipe
import app.nutrition.toRecipeModel
import app.nutrition.toSummary
import usecase.SuspendUseCaseWithInput

class ConsumptionSyncUseCase(
    private val favoriteRepository: ConsumptionRepository,
    private val foodRepository: ConsumptionRepository2,
    private val recipeRepository: DietSyncRepository
) : SuspendUseCaseWithInput<Entry, Unit>() {

    override suspend fun doExecute(input: Entry) = sync(input)

    private suspend fun sync(entry: Entry) {
        // indexId may be null, and both branches return early in that case before touching any
        // repository.
        val id = entry.fullId.indexId
        when (entry) {
            is Food -> {
                if (id == null) return
                // The flag is written before the delete, so if the delete fails, the flag change
                // has already happened.
                favoriteRepository.saveConsumables(id, false)
                foodRepository.delete(entry.toSummary(false))
            }
            is Recipe -> {
                if (id == null) return
                favoriteRepository.saveConsumables(id, false)
                recipeRepository.delete(entry.toRecipeModel())
            }
        }
    }
}
