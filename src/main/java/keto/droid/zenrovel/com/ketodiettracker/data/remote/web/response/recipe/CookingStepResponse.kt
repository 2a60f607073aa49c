/*
 * Wraps one recipe step's text and converts it to a CookingStepDto at an index the caller gives,
 * with no id; null text becomes empty.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import app.model.CookingStepDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CookingStepResponse(
    @Json(name = "step") val step: String?
) {
    fun toCookingStep(index: Int) =
        CookingStepDto(
            null,
            step ?: "",
            index
        )
}
