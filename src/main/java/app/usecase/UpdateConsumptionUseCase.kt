package app.usecase

import app.nutrition.Recipe
import app.nutrition.toEntryModel
import app.nutrition.toRecipeModel
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.MealLogRepository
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
        val newRecipe = newConsumedRecipe.source as Recipe

        /**
         * No ingredients (if we are a recipe)
         */
        if (newRecipe.ingredients.isEmpty()) {
            // A recipe left with no ingredients removes its consumed entry instead of saving an
            // empty recipe; the old recipe is never read on this path.
            consumedRepository.deleteConsumedItems(listOf(toEntryModel(newConsumedRecipe)))
            return
        }

        val oldRecipe = oldConsumedRecipe.source as Recipe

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
        // Only the serving is compared here (the record has no active flag), although the flag is
        // named for time as well.
        if (newConsumedRecipe.serving != oldConsumedRecipe.serving) {
            timeOrActiveChanged = true
        }

        /**
         * If an active flag is changed.
         */
        if (timeOrActiveChanged && !ingredientsChanged) {
            // When only the active flag changed, the entry is saved as it is, with no new meal
            // stored.
            consumedRepository.saveConsumedItem(toEntryModel(newConsumedRecipe))
            return
        }

        /**
         * Nothing changed, bail out
         */
        if (!ingredientsChanged) {
            // This branch also covers the case where nothing changed at all.
            return
        }

        val blah = newRecipe.toRecipeModel()
        // The changed recipe is stored as a meal first, so the entry below can point at the stored
        // consumable that saveMeal returns.
        val consumable = consumableRepository.saveMeal(blah)
        val newReferenceEntry = toEntryModel(newConsumedRecipe).copy(consumable = consumable)

        consumedRepository.saveConsumedItem(newReferenceEntry)
    }
}
