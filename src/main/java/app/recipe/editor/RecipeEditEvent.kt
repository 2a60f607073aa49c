/*
 * Defines the closed set of events the recipe editor accepts: each is a data class holding its
 * payload or, when it carries nothing, a singleton object, and all of them are also EditorAction
 * values.
 */
package app.recipe.editor

import androidx.compose.ui.text.input.TextFieldValue
import app.nutrition.Candidate
import app.nutrition.Entry
import app.nutrition.Recipe
import app.model2.AuthorType

/**
 * Being sealed, every implementation must sit in this module and package, so a when over it can be
 * checked for exhaustiveness.
 */
sealed interface RecipeEditEvent : EditorAction {

    /**
     * Carries the target entry and the wanted state, unlike ToggleFavourite, which carries
     * neither.
     */
    data class ChangeFavourite(val eatable: Entry, val isFavorite: Boolean): RecipeEditEvent

    object ToggleFavourite: RecipeEditEvent

    /**
     * Holds a TextFieldValue rather than a String, so the selection and composition range travel
     * with the step text.
     */
    data class StepChanged(val index: Int, val textFieldValue: TextFieldValue): RecipeEditEvent

    data class ChangeIngredient(val candidate: Candidate): RecipeEditEvent

    data class NameChanged(val text: String): RecipeEditEvent

    data class DescriptionChange(val text: String): RecipeEditEvent

    data class YieldChange(val text: String): RecipeEditEvent

    data class CookTimeChange(val text: String): RecipeEditEvent

    data class ExcludeIngredient(val position: Int): RecipeEditEvent

    data class AuthorNameChanged(val name: String): RecipeEditEvent

    data class AuthorTypeChanged(val authorType: AuthorType): RecipeEditEvent

    data class AccessChanged(val forEveryone: Boolean): RecipeEditEvent

    object NextStep: RecipeEditEvent

    object Publish: RecipeEditEvent

    object Submit: RecipeEditEvent

    object Cancel: RecipeEditEvent

    object Discard: RecipeEditEvent

    object Save: RecipeEditEvent

    object ClearFocus: RecipeEditEvent

    object AddStep: RecipeEditEvent

    data class StepRemoved(val index: Int): RecipeEditEvent

    object AddIngredient: RecipeEditEvent

    data class OpenIngredientBottomSheet(val position: Int): RecipeEditEvent

    object AddImage: RecipeEditEvent

    object RemoveImage: RecipeEditEvent

    object ImageRemoved: RecipeEditEvent

    data class ImageChosen(val imageUri: String): RecipeEditEvent

    data class InitEditMode(val recipe: Recipe, val editingScreen: CreateStep?): RecipeEditEvent

    data class InitCopyMode(val recipe: Recipe): RecipeEditEvent

    data class UpdateRequiredFocus(val index: Int?): RecipeEditEvent

    object DeleteRecipe: RecipeEditEvent

}
