/*
 * User inputs for the food edit screen. Each event is also an action, so the view model's reducer
 * matches some events directly, such as selection, portion and favorite changes.
 */
package app.foodedit

import app.nutrition.Consumed as ConsumedRecord

sealed interface FoodEditEvent  : FoodEditAction {

  object DeleteRequested : FoodEditEvent
  object Close : FoodEditEvent
  object DeleteConfirmed : FoodEditEvent
  class Loaded(val consumed: ConsumedRecord) : FoodEditEvent
  class FavoriteToggled(val isFavorite: Boolean) : FoodEditEvent
  object Delete : FoodEditEvent
  class PortionChanged(val portion: Float) : FoodEditEvent
  class ItemSelected(val position: Int) : FoodEditEvent
  object Save : FoodEditEvent

}
