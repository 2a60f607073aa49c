/*
 * Pairs a result string with a long id, mapped from the JSON keys RESULT and RES_ID.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipePublishResponse(
    @Json(name = "RESULT") val result: String,
    @Json(name = "RES_ID") val resId: Long
)
