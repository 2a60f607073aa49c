/*
 * Pairs a recipe's like count with whether it is liked.
 */
package app.model

data class RecipeLikeDto(val likeCount: RecipeLikeCountDto,
                         val isLiked: Boolean)
