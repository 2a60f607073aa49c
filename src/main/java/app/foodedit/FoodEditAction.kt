/*
 * Inputs for the food edit reducer; Update seeds the edit state with a record, the net-carb
 * preference and goals.
 */
package app.foodedit

import app.nutrition.Consumed as ConsumedRecord
import app.nutrition.NutritionGoal

sealed interface FoodEditAction {

  class Update(
    val consumed: ConsumedRecord,
    val countNetCarbs: Boolean,
    val goals: NutritionGoal
  ) : FoodEditAction

}
