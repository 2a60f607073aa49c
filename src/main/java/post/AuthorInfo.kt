/*
 * Holds a post author and converts it to a RecipeAuthorDto, mapping its type along the way.
 */
package post

import app.model.RecipeAuthorDto

data class AuthorInfo(
    val name: String,
    val link: String?,
    val type: AuthorType
) {

    fun toModel(): RecipeAuthorDto = RecipeAuthorDto(
        name,
        link,
        type.toAuthorType(),
    )
}
