/*
 * Holds a like state and a like count for one recipe and region.
 */
package app.model

data class UnpersistedRecipeLikeDto(
    val recipeRemoteId: Long,
    val regionCodeDto: LanguageCode,
    val isLiked: Boolean,
    val likeCount: Int
)
