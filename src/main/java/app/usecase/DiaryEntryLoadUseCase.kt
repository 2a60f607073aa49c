/*
 * Saves a diary entry's food or recipe through the favorites repository and then records its
 * favorite flag. doExecute converts the entry, and syncFavoriteState saves it and decides whether
 * the matching food or recipe store must remove it. The item that syncFavoriteState returns
 * supplies the id and flag for saveConsumables.
 */
package app.usecase

import app.data.repository.ConsumptionRepository
import app.data.repository.ConsumptionRepository2
import app.data.repository.DietSyncRepository
import app.data.repository.MealLogStore
import app.model.FoodDto
import app.model.FoodItem
import app.model.RecipeDto
import app.nutrition.Entry
import app.nutrition.Food
import app.nutrition.Recipe
import app.nutrition.toRecipeModel
import app.nutrition.toSummary
import usecase.SuspendUseCaseWithInput

class DiaryEntryLoadUseCase(
    private val favoriteRepository: ConsumptionRepository,
    private val foodRepository: ConsumptionRepository2,
    private val recipeRepository: DietSyncRepository
) : SuspendUseCaseWithInput<Entry, Unit>() {

    override suspend fun doExecute(input: Entry) {
        // The `when` needs no else branch because these two cases cover every Entry the code
        // accepts; a Food is summarised as a non-ingredient (false).
        val data: FoodItem = when (input) {
            is Food -> syncFavoriteState(
                input.toSummary(false),
                { foodRepository }
            )
            is Recipe -> syncFavoriteState(input.toRecipeModel(), { recipeRepository })
        }
        // Without a local id nothing is recorded and the call ends there.
        val id = data.localId ?: return
        favoriteRepository.saveConsumables(id, data.isFavorite)
    }

    private suspend fun syncFavoriteState(
        input: FoodItem,
        repository: () -> MealLogStore
    ): FoodItem {
        val favoriteRepositoryRecipe = repository()
        val result = favoriteRepository.saveFoodEntry(input)
        val actualUpdated = result?.second ?: false
        input.localId = result?.first
        // A live item saved as id 5 with updated false is returned as is. If updated is true, the
        // item is deleted or no id came back, the item goes on to remove instead.
        if (!input.isDeleted && input.localId != null && !actualUpdated)
            return input
        // Otherwise invert the state and perform action
        if (input.isDeleted) {
            val value = input.isFavorite
            // Other FoodItem kinds keep their flag unchanged.
            when (input) { is FoodDto -> input.isFavorite = !value; is RecipeDto -> input.setFavorite(!value) }
        }
        return favoriteRepositoryRecipe.remove(input)
    }
}
