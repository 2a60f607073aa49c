/*
 * Supplies ServingCalculator with its source food and serving; recipeId may be null.
 */
package app.nutrition

data class Ingredient(
    val id: Long,
    val recipeId: Long?,
    override val source: Food,
    override val serving: ServingCalculator.Serving,
    val isArchived: Boolean,
) : ServingCalculator()
