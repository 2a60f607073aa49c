package app.food.action

import app.model.RecipePublishStateDto
import app.nutrition.EatableLike
import app.nutrition.NutritionGoal

/**
 * Actions handled by the food screen; recipe commands are also actions, since RecipeCommand
 * extends this interface.
 */
sealed interface FoodAction {

  class FlagAction(val enabled: Boolean) : FoodAction

  class GoalsLoaded(val goals: NutritionGoal) : FoodAction

  data class PublishStateGot(val publishStateDto: RecipePublishStateDto): FoodAction

  /** The recipe's like as stored: whether the user likes it and how many do. */
  data class LikeGot(val like: EatableLike) : FoodAction
}
