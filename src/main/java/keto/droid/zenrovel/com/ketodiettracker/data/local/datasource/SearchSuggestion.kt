/*
 * Holds one search string, stored in JSON under search_string.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.datasource

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SearchSuggestion(
    @Json(name = "search_string")
    val searchString: String
)
