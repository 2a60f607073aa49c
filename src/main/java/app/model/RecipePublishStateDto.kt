/*
 * Holds a recipe's review status and an optional reason, null by default.
 */
package app.model

data class RecipePublishStateDto(
    val recipePublishStateLabel: ReviewStatus,
    val reason: String? = null
)
