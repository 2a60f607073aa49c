package app.model

import app.entity.RecipeAuthor
import app.post.RecipeAuthorEntity

internal data class RecipeAuthorDto(
    private val name: String,
    private val link: String?,
    private val type: LoginMethod,
) {

    /**
     * Maps the login method to the domain account type; toEntity maps it to the storage type.
     */
    fun toDomain(): RecipeAuthor.RecipeAuthorModel =
        RecipeAuthor.RecipeAuthorModel(
            name = name,
            link = link,
            type = toDomainAccountType(type)
        )

    fun toEntity(): RecipeAuthorEntity =
        RecipeAuthorEntity(
            name = name,
            link = link,
            type = toEntityAccountType(type)
        )
}
