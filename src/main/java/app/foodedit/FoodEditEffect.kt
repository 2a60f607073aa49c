/*
 * One-shot outputs of the food edit screen model: show a record or calculator, dismiss the screen,
 * or signal that the edit state was filled.
 */
package app.foodedit

import app.nutrition.Consumed as ConsumedRecord
import app.nutrition.ServingCalculator

sealed interface FoodEditEffect {

  class ShowConsumed(val consumed: ConsumedRecord) : FoodEditEffect
  object Dismiss : FoodEditEffect
  class ShowServable(val servable: ServingCalculator) : FoodEditEffect
  object Done: FoodEditEffect

}
