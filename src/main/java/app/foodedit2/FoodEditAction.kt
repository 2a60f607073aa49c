/*
 * Defines the action that carries a loaded consumed record, a favorite flag, goals and like data
 * into the edit state.
 */
package app.foodedit2

import app.nutrition.Consumed as ConsumedRecord
import app.nutrition.EatableLike
import app.nutrition.NutritionGoal

sealed interface FoodEditAction {
    class Loaded(val consumed: ConsumedRecord, val favorite: Boolean, val goals: NutritionGoal, val like: EatableLike) : FoodEditAction
}
