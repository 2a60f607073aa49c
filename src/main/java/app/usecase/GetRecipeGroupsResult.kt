package app.usecase

/**
 * Recipe groups returned together with the likes recorded against their recipes.
 */
data class GetRecipeGroupsResult(
    val recipeGroups: List<RecipeGroup>,
    val recipeLikes: List<RecipeLike>
)
