package keto.droid.zenrovel.com.ketodiettracker.data.local.shared.polls

import app.model.KetoFormDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Wire names come from the Json annotations, so renaming a Kotlin property leaves the JSON keys
 * unchanged.
 */
@JsonClass(generateAdapter = true)
data class KetoFormToJson(
    @Json(name = "name") val name: String,
    @Json(name = "answer") val answer: String,
    @Json(name = "available_answers") val availableAnswers: List<String>
) {
    /**
     * Passes the three values straight through without checks; an empty answer or empty list is
     * kept as is.
     */
    fun toDomain(): KetoFormDto = KetoFormDto(name, answer, availableAnswers)
}
