/*
 * Supplies fiber grams as the selector that sumNutrients applies to each ingredient.
 */
package app.foodinfo.ui

import app.nutrition.ServingNutrients

internal object FiberSelector : (ServingNutrients) -> Float {
    override fun invoke(nutrients: ServingNutrients): Float {
        return nutrients.fiber
    }
}
