package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The "recipes" key is required and may not be null; an empty array is accepted.
 */
@JsonClass(generateAdapter = true)
data class RecipesSearchResponse(
    @Json(name = "recipes") val recipes: List<RecipeResponse>,
)
