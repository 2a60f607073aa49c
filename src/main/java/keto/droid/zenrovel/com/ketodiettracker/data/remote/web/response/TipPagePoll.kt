/*
 * Describes one poll option read from JSON, with a required id, text, percents and count. toRecord
 * copies those four values field by field into a TipPollDto.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import app.model.TipPollDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TipPagePoll(
    @Json(name = "id")
    val id: Long,
    @Json(name = "text")
    val text: String,
    @Json(name = "percents")
    val percents: Int,
    @Json(name = "count")
    val count: Int
) {
    fun toRecord(): TipPollDto = TipPollDto(
            id = id,
            text = text,
            percents = percents,
            count = count
    )
}
