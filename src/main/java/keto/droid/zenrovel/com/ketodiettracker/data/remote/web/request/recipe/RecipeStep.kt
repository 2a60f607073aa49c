/*
 * Holds one recipe step as its position and text; generateAdapter = true has Moshi use
 * RecipeStepJsonAdapter for it.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeStep(
    @Json(name = "order")
    val order: Int,
    @Json(name = "text")
    val text: String
)
