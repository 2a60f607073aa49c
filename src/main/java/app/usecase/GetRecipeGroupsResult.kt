/*
 * Bundles recipe groups and recipe likes, as two lists, into one result.
 */
package app.usecase

import app.model.RecipesSource as RecipeGroup
import app.model.UnpersistedRecipeLikeDto as RecipeLike

data class GetRecipeGroupsResult(
    val recipeGroups: List<RecipeGroup>,
    val recipeLikes: List<RecipeLike>
)
