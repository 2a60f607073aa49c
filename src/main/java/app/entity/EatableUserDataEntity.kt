/*
 * Holds one consumable's like state, like count and optional author, keyed by index id. AuthorInfo
 * turns that author into a RecipeAuthorDto.
 */
package app.entity

import app.model.RecipeAuthorDto
import app.model.toAccountType
import app.model2.AuthorType

data class EatableUserDataEntity(
    val indexId: Long,
    val isLiked: Boolean,
    val likeCount: Int,
    val authorInfo: AuthorInfo?
) {
    companion object {
        /**
         * These name the columns that hold the consumable id and its version id.
         */
        const val COL__CONSUMABLE_ID = "index_id"
        const val COL__CONSUMABLE_VERSION_ID = "id"

    }


    data class Like(val indexId: Long, val isLiked: Boolean, val likeCount: Int)

    data class LikesCount(val indexId: Long, val likeCount: Int)

    data class AuthorInfo(val name: String, val link: String?, val type: AuthorType) {
        fun toDto(): RecipeAuthorDto {
            return RecipeAuthorDto(name, link, type.toAccountType())
        }
    }
}
