/*
 * Declares the recipe screen's events as a sealed hierarchy, so a when over RecipeEvent can cover
 * every case.
 */
package app.food.action

import app.diet.ConsumableKey
import app.nutrition.EatableLike
import app.nutrition.Candidate
import app.nutrition.Recipe

sealed interface RecipeEvent {
  class CandidateSelected(private val candidate: Candidate) : RecipeEvent
  class CandidateLoaded(val candidate: Candidate) : RecipeEvent
  class CandidateRemoved(val candidate: Candidate) : RecipeEvent
  class ModelLoaded(val model: Candidate, val selected: Boolean) : RecipeEvent

  /**
   * The pair ties an EatableLike to the ConsumableKey it belongs to.
   */
  data class LikeUpdated(val like: Pair<ConsumableKey, EatableLike>) : RecipeEvent

  class RecipeLoaded(val recipe: Recipe) : RecipeEvent

  data class OpenReportBottomSheet(val remoteId: Long) : RecipeEvent

  data class RecipeReported(val blacklist: Boolean) : RecipeEvent

  object Reset : RecipeEvent
}
