/*
 * One-shot effects the ingredient view model publishes: dismiss, show an ingredient or servable,
 * push a serving, or nothing.
 */
package app.carbs.ui

import app.nutrition.EatableFullId
import app.nutrition.Ingredient
import app.nutrition.ServingCalculator

interface Effect {
    class ShowIngredient(val ingredient: Ingredient) : Effect
    object Dismiss : Effect
    class ShowServable(val servable: ServingCalculator) : Effect
    class UpdateServing(val id: EatableFullId, val value: ServingCalculator.Serving) : Effect
    object NoOp : Effect
}
