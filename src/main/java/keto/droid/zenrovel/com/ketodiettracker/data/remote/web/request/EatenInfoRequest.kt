/*
 * A request body that pairs a list of EatenFood items with a to_breakdown string. Both are
 * required when it is read from JSON.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EatenInfoRequest(
    @Json(name = "consumables") val consumables: List<EatenFood>,
    @Json(name = "to_breakdown") val toBreakdown: String
)
