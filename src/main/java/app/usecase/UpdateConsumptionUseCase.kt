package app.usecase

import app.nutrition.Recipe
import app.nutrition.RecipeMappers
import app.nutrition.toEntryModel
import keto.droid.lappir.com.ketodiettracker.domain.dto.RecipeDto
import keto.droid.lappir.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository
import keto.droid.lappir.com.ketodiettracker.domain.repository.legacy.MealLogRepository
import usecase.SuspendUseCaseWithInput

class UpdateConsumptionUseCase(
    private val consumableRepository: MealLogRepository,
    private val consumedRepository: ConsumedItemRepository
) : SuspendUseCaseWithInput<RecipeChange, Unit>() {
    override suspend fun doExecute(parameters: RecipeChange) {
        updateConsumption(parameters)
    }

    private suspend fun updateConsumption(recipeChange: RecipeChange) {

        val newConsumedRecipe = recipeChange.newRecipe
        val oldConsumedRecipe = recipeChange.oldRecipe

        // The cast throws ClassCastException if the consumable is not a Recipe.
        val newRecipe = newConsumedRecipe.consumable as Recipe

        /**
         * No ingredients (if we are a recipe)
         */
        if (newRecipe.ingredients.isEmpty()) {
            // A recipe left with no ingredients removes its consumed entry instead of saving an
            // empty recipe; the old recipe is never read on this path.
            consumedRepository.deleteConsumedItems(listOf(newConsumedRecipe.toEntryModel()))
            return
        }

        val oldRecipe = oldConsumedRecipe.consumable as Recipe

        /**
         * Do we have the same ingredients
         */
        var ingredientsChanged = false
        // This compares the ingredient lists with equals, so the same ingredients in a different
        // order count as a change.
        if (newRecipe.ingredients != oldRecipe.ingredients) {
            ingredientsChanged = true
        }

        /**
         * Check if only the time or active status changed.
         */
        var timeOrActiveChanged = false
        // Only isActive is compared here, although the flag is named for time as well.
        if (newConsumedRecipe.isActive != oldConsumedRecipe.isActive) {
            timeOrActiveChanged = true
        }

        /**
         * If an active flag is changed.
         */
        if (timeOrActiveChanged && !ingredientsChanged) {
            // When only the active flag changed, the entry is saved as it is, with no new meal
            // stored.
            consumedRepository.saveConsumedItem(newConsumedRecipe.toEntryModel())
            return
        }

        /**
         * Nothing changed, bail out
         */
        if (!ingredientsChanged) {
            // This branch also covers the case where nothing changed at all.
            return
        }

        val blah = RecipeMappers.toRecipeModel(newRecipe) as RecipeDto
        // The changed recipe is stored as a meal first, so the entry below can point at the stored
        // consumable that saveMeal returns.
        val consumable = consumableRepository.saveMeal(blah)
        val newReferenceEntry = newConsumedRecipe.toEntryModel().copy(consumable = consumable)

        consumedRepository.saveConsumedItem(newReferenceEntry)
    }
}
