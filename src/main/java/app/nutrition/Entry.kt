/*
 * Shared members let code log a food or a recipe without knowing which; being sealed, a when over
 * its implementers can be exhaustive.
 */
package app.nutrition

/**
 * Something that can be eaten and logged: a [Food] or a [Recipe]. Both declare these members as
 * Kotlin properties, which the Java form of this interface (Entry.java, left out of the build)
 * cannot let them override.
 */
sealed interface Entry {
    val id: DiarySource
    val name: String
    val servings: List<Serving>
    val isFavorite: Boolean
    val isArchived: Boolean
    val imageUrl: String?
    val fullId: EatableFullId
}
