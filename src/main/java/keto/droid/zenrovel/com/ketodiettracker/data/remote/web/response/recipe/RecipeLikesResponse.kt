/*
 * Holds a recipe id and its like count, read from the JSON keys recipe_id and like_count.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.Json

data class RecipeLikesResponse(
    @Json(name = "recipe_id") val recipeId: Long,
    @Json(name = "like_count") val likeCount: Int
)
