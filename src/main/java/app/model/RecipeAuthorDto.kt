/*
 * Builds two author types from a name, an optional link and a login method; they differ only in
 * the account type, which comes from toTbAccountType or toV5AccountType.
 */
package app.model

import app.entity.EatableUserDataEntity.AuthorInfo as RecipeAuthorEntity
import post.AuthorInfo

data class RecipeAuthorDto(
    private val name: String,
    private val link: String?,
    private val type: LoginMethod,
) {

    fun toDomain(): AuthorInfo =
        AuthorInfo(
            name = name,
            link = link,
            type = type.toTbAccountType()
        )

    fun toEntity(): RecipeAuthorEntity =
        RecipeAuthorEntity(
            name = name,
            link = link,
            type = type.toV5AccountType()
        )
}
