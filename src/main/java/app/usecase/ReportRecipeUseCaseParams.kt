package app.usecase

/**
 * Parameters for reporting a recipe.
 */
data class ReportRecipeUseCaseParams(
    val remoteId: Long,
    val reasonValue: String,
    val reasonId: Int,
    val reasonText: String,
    val blacklist: Boolean,
)
