/*
 * Wraps the list found under the JSON key "poll"; the annotation makes Moshi use
 * TipPollResponseJsonAdapter.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TipPollResponse(
    @Json(name = "poll")
    val poll: List<TipPagePoll>
)
