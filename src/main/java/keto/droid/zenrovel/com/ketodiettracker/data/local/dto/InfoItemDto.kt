/*
 * One info entry from JSON, with a required integer id, a title and desc text.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoItemDto(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String,
    @Json(name = "desc") val desc: String,
)
