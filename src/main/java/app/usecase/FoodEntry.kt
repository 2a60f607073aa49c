/*
 * Holds a quick food entry: its name, eaten weight, chosen serving, per-gram nutrients and
 * available servings.
 */
package app.usecase

import melvano.QuickFoodNutrients
import melvano.QuickServingsTemplate
import melvano.ServingUnit

class FoodEntry(
    val name: String,
    val weight: Float,
    val serving: ServingUnit,
    val perGramm: QuickFoodNutrients,
    val accessibleServings: QuickServingsTemplate
)
