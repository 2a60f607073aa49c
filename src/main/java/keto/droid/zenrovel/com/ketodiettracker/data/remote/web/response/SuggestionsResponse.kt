/*
 * Wraps the "suggestions" object of a response and falls back to Suggestions() when no value is
 * given.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuggestionsResponse(
        @Json(name = "suggestions")
        val suggestions: Suggestions? = Suggestions()
)
