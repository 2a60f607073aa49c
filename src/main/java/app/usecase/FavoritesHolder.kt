package app.usecase

/**
 * Wrapper for favorites domain models.
 */
class FavoritesHolder(
    val favorites: List<Any>,
)
