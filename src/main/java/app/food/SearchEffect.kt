/*
 * One-shot commands the food search flow emits for its screen to carry out, such as navigating,
 * opening dialogs or the scanner, and clearing input. Being a sealed interface lets a when over
 * these effects be exhaustive.
 */
package app.food

import app.nutrition.Food
import app.nutrition.Candidate as MealGoalsModel
import app.nutrition.EatableLike as MealEntry
import app.nutrition.Recipe
import app.nutrition.Source as Flag
import app.usecase.TrackedNutritionData

sealed interface SearchEffect {
    object Dismiss : SearchEffect
    class ShowFoodModel(val model: Food) : SearchEffect
    /**
     * Carries whether an entry is being edited, with that entry, or null when there is none.
     */
    class ShowGoals(
        val model: MealGoalsModel,
        val isEditing: Boolean,
        val existingEntry: MealEntry?
    ) : SearchEffect

    class CopyRecipe(val recipeModel: Recipe) : SearchEffect
    /**
     * Being a data class, two effects with equal tag sets compare equal, unlike the plain classes
     * here.
     */
    data class ShowTagSelector(val selectedTags: Set<Flag>) : SearchEffect

    /**
     * The destination may be null.
     */
    class NavigateTo(val destination: TrackedNutritionData?) : SearchEffect
    class ShowRecipe(val model: Recipe) : SearchEffect
    class EditRecipe(val recipeModel: Recipe) : SearchEffect
    object OpenBarcodeScanner : SearchEffect
    object ShowSettings : SearchEffect
    object OpenManualEntry : SearchEffect
    object GoBack : SearchEffect
    object ClearSearch : SearchEffect
}
