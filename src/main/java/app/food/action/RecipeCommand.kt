/*
 * Declares the recipe screen's commands as a sealed hierarchy that extends FoodAction, so any
 * command is also a FoodAction. Objects carry no data, and classes carry the value that their
 * command applies.
 */
package app.food.action

import app.nutrition.Candidate
import app.nutrition.EatableLike
import app.nutrition.Recipe

sealed interface RecipeCommand : FoodAction {
  object Opened : RecipeCommand
  object Closed : RecipeCommand

  data class RecipeUpdated(val updatedRecipe: Recipe) : RecipeCommand

  object Reloaded : RecipeCommand
  object Saved : RecipeCommand
  object Deleted: RecipeCommand

  object Shared : RecipeCommand
  object Printed : RecipeCommand

  data class RecipeReportConfirmed(val blacklist: Boolean): RecipeCommand

  object Cleared : RecipeCommand

  /**
   * Only the candidate is required; reason defaults to null and every flag to false.
   */
  class CandidateConfirmed(
    val candidate: Candidate,
    val reason: EatableLike? = null,
    val blacklist: Boolean = false,
    val liked: Boolean = false,
    val reported: Boolean = false,
  ) : RecipeCommand

  data class RecipeLiked(val liked: Boolean) : RecipeCommand

  class FavoriteSet(val favorite: Boolean) : RecipeCommand
  class ServingsSet(val servings: Int) : RecipeCommand
  class PortionSet(val portion: Float) : RecipeCommand
}
