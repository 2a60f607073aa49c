/*
 * Row tying a recipe version to one food version, with its current serving and amount.
 */
package app.entity

data class IngredientEntity(
	val id: Long,
	val recipeVersionId: Long,
	val foodVersionId: Long,
	val currentServingId: Long,
	val currentServingAmount: Float
) {
	companion object {
		const val COL__RECIPE_ID = "recipe_version_id"
	}
}
