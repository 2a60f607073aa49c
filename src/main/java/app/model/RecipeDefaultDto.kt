package app.model

/**
 * The server's default recipe groups for one region (RecipeDefaultMapper): the list version, whether
 * the stored list is still current, the groups, and each recipe's like count by remote id.
 */
data class RecipeDefaultDto(
    val listVersion: Int,
    val isUpToDate: Boolean,
    val recipes: List<RecipesSource.Remote>,
    val likes: List<Pair<Long, Int>>,
)
