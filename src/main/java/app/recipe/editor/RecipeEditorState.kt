/*
 * Holds the immutable state of a multi-step recipe editor: one sub-state per step, the step on
 * screen, the editing mode and a snapshot of the sub-states taken at construction. The visible
 * sub-state, the neighbouring steps and the unsaved-changes flag are computed lazily, once per
 * instance; updates go through copy(), which carries the snapshot forward so later instances
 * compare against the starting values.
 */
package app.recipe.editor

import androidx.compose.ui.text.input.TextFieldValue
import app.nutrition.NutritionGoal
import app.nutrition.Recipe
import app.recipe.state.EditorState.DescriptionEditorState
import app.recipe.state.EditorState.IngredientAddState
import app.recipe.state.EditorState.Initial
import app.recipe.state.EditorState.InstructionsState
import app.recipe.state.EditorState.PublishingState
import app.model2.AuthorType
import post.CookingStep

data class RecipeEditorState(
  val descriptionEditorState: DescriptionEditorState =
    DescriptionEditorState(
      name = "",
      description = "",
      servingYield = 1,
      null,
      null
    ),
  val ingredientsAddState: IngredientAddState = IngredientAddState(
    false,
    true,
    false,
    NutritionGoal.UnsetGoal,
    emptyMap(),
    emptySet(),
    emptyMap(),
    emptyMap(),
    emptyMap(),
    emptyList()
  ),
  val instructionsState: InstructionsState =
    InstructionsState(
      instructions = listOf(CookingStep(textField = TextFieldValue(), id = 0)),
      0
    ),
  val publishState: PublishingState = PublishingState(false, AuthorType.ANONYMOUS, ""),

  val mode: EditorState = EditorState.Finish.INSTANCE,
  val originalRecipe: Recipe? = null,
  val currentScreen: CreateStep = CreateStep.INIT,
  val startState: StartState = StartState(
    descriptionEditorState,
    ingredientsAddState,
    instructionsState,
    publishState
  ),
  val recipeSaved: Boolean = false,
) {
  val screenState: app.recipe.state.EditorState by lazy {
    when (currentScreen) {
      CreateStep.INIT -> Initial
      CreateStep.DESCRIPTION -> descriptionEditorState
      CreateStep.INGREDIENTS -> ingredientsAddState
      CreateStep.INSTRUCTIONS -> instructionsState
      CreateStep.PUBLISH -> publishState
    }
  }

  /**
   * If currentScreen is not among the steps, indexOf gives -1, so this returns the first step; on
   * the last step it returns null.
   */
  val nextScreen: CreateStep? by lazy {
    val currentScreenIndex = StepsProvider.getSteps().indexOf(currentScreen)
    StepsProvider.getSteps().getOrNull(currentScreenIndex + 1)
  }

  val previousScreen: CreateStep? by lazy {
    val currentScreenIndex = StepsProvider.getSteps().indexOf(currentScreen)
    val previous = StepsProvider.getSteps().getOrNull(currentScreenIndex - 1)
    // Going back never lands on INIT: null is returned instead, just as it is before the first
    // step.
    if (previous != CreateStep.INIT) {
      previous
    } else {
      null
    }
  }

  private val hasUnsavedChanges: Boolean by lazy {
    // Ingredients count as changed only by what hasSameIngredients compares, not by full equality
    // of the ingredient state.
    descriptionEditorState != startState.descriptionEditorState ||
      ingredientsAddState.hasSameIngredients(startState.ingredientsAddState).not() ||
      instructionsState != startState.instructionsState ||
      publishState != startState.publishState
  }

  /**
   * Null unless the mode is Edit, so the default Finish mode gives no initial screen.
   */
  fun getInitialScreen(): CreateStep? = (mode as? EditorState.Edit)?.screen

  fun hasUnsavedChanges() = hasUnsavedChanges

  // The recipe is valid when its description, instructions, ingredients and author are all valid.
  val isValid
    get() :Boolean = descriptionEditorState.isValid &&
      instructionsState.isValid &&
      ingredientsAddState.hasIngredients() &&
      publishState.isAuthorValid

  /**
   * Not a data class, so it is compared only through its individual fields.
   */
  class StartState(
    val descriptionEditorState: DescriptionEditorState,
    val ingredientsAddState: IngredientAddState,
    val instructionsState: InstructionsState,
    val publishState: PublishingState,
  )

}
