/*
 * Moshi-mapped response whose "tags" field carries the list of recipe tags.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeTagsResponse(
    @Json(name = "tags") val tags: List<RecipeTagResponse>,
)
