/*
 * Holds the fields of a report request; Moshi generates its adapter and maps each property to the
 * snake_case JSON key named in its annotation.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportRequest (
	@Json(name = "res_id") val resId : Long,
	@Json(name = "reason_id") val reasonId : Int,
	@Json(name = "reason_value") val reasonValue : String,
	@Json(name = "reason_text") val reasonText : String?,
	@Json(name = "dont_show_for_me") val dontShowForMe : Boolean
)
