/*
 * Holds a state text, a numeric state code and a recipe id, all required, read from snake_case
 * JSON keys.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipePublishStateResponse(
    @Json(name = "res_state_text") val resStateText: String,
    @Json(name = "res_state") val resState: Int,
    @Json(name = "recipe_id") val recipeId: Long
)
