/*
 * Defines one-off screen effects: show a consumed item, dismiss, or signal finished.
 */
package app.foodedit2

import app.nutrition.Consumed as ConsumedRecord

sealed interface FoodEditEffect {
    class ShowItem(val consumed: ConsumedRecord) : FoodEditEffect
    object Dismiss : FoodEditEffect
    object Finished : FoodEditEffect

}
