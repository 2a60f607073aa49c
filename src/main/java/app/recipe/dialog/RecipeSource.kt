/*
 * Declares the RecipeSource interface with one nested implementation that only holds six read-only
 * constructor values.
 */
package app.recipe.dialog

import app.calculator.cache.CalculatorCacheModel
import app.goals2.AuxiliaryGoalsData
import app.goals2.Bounds
import app.model.calories.Nutrients

interface RecipeSource  {

    class RecipeSourceImpl(
        val id : Int,
        val enabled: Nutrients,
        val recipeRef: AuxiliaryGoalsData,
        val source: Bounds,
        val unit: CalculatorCacheModel?,
        val format: Boolean
    ) : RecipeSource
}
