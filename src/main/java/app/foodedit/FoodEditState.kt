/*
 * Screen state is Idle until a record loads. After that, Initialized keeps the original record
 * next to the edited food and serving.
 */
package app.foodedit

import app.nutrition.Consumed as ConsumedRecord
import app.nutrition.Food
import app.nutrition.NutritionGoal
import app.nutrition.ServingCalculator

sealed interface FoodEditState {

  object Idle : FoodEditState

  /**
   * Overrides source and serving to point at the edited values, so properties derived by the
   * calculator follow every copy.
   */
  data class Initialized(
    val consumedFood: ConsumedRecord,
    val consumable: Food,
    val value: ServingCalculator.Serving,
    val countNetCarbs: Boolean,
    val goals: NutritionGoal
  ) : FoodEditState, ServingCalculator() {
    override val source: Food get() = consumable
    override val serving: Serving get() = value

    val consumedFoodLazy by lazy {
      consumedFood.copy(
        source = consumable,
        serving = value
      )
    }

    /**
     * True once the edited serving differs from the record's stored one, for example after a
     * portion change from 1 to 1.5.
     */
    fun isValueChanged(): Boolean {
      return consumedFood.serving != serving
    }
  }

  companion object
}
