/*
 * Bundles a recipe with its like count and liked flag.
 */
package app.usecase

import app.nutrition.Recipe

data class LikeRecipeParams(val recipe: Recipe,
                            val likeCount: Int,
                            val liked: Boolean,
)
