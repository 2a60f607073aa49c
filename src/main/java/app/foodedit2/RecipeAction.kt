/*
 * Declares a closed set of recipe-editing actions that also count as FoodEditActions; objects
 * carry no data, and classes carry the value to apply.
 */
package app.foodedit2

import app.nutrition.Consumed as ConsumedRecord
import app.nutrition.EatableFullId
import app.nutrition.ServingCalculator.Serving

sealed interface RecipeAction : FoodEditAction {
    object Dismiss : RecipeAction
    class SetLiked(val liked: Boolean) : RecipeAction
    class SetAmount(val id: EatableFullId, val value: Serving) : RecipeAction
    /**
     * Unlike SetLiked, two instances with equal flags are equal here.
     */
    data class ChangeLike(val isLiked: Boolean) : RecipeAction
    class SetScale(val ratio: Float) : RecipeAction
    object Reset : RecipeAction
    class Consume(val consumed: ConsumedRecord) : RecipeAction
    class Remove(val id: EatableFullId) : RecipeAction
    object Refresh : RecipeAction
}
