/*
 * Counts a recipe's likes; both the local index id and the remote id may be null.
 */
package app.model

data class RecipeLikeCountDto(val recipeIndexId: Long?,
                              val recipeRemoteId: Long?,
                              val regionCodeDto: LanguageCode,
                              val likeCount: Int)
