/*
 * Moshi reads the JSON key "suggestion" into a nullable string list through the
 * SingleToArray-qualified adapter, and uses an empty list when the key is absent.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.api.SingleToArray

@StabilityInferred(parameters = 0)
@JsonClass(generateAdapter = true)
data class Suggestions(
    @Json(name = "suggestion") @SingleToArray var suggestion: List<String>? = listOf(),
)
