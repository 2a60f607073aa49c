/*
 * Describes one consumed item in a request body: consumed and serving ids sent as JSON numbers, a
 * region string and a nested EatenTrack object.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EatenFood(
    @Json(name = "consumed_id") val consumedId: Long,
    @Json(name = "serving_id") val servingId: Long,
    @Json(name = "region") val region: String,
    @Json(name = "track") val track: EatenTrack
)
