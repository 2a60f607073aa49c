/*
 * Holds the previous and the replacement consumed records for a recipe change.
 */
package app.usecase

import app.nutrition.Consumed as ConsumedRecord

class RecipeChange(
    val oldRecipe: ConsumedRecord,
    val newRecipe: ConsumedRecord,
)
