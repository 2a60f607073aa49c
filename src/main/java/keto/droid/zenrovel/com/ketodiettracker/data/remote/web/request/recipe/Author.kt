/*
 * Recipe author record; Moshi maps it to the JSON keys "name" and "type" through
 * AuthorJsonAdapter.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Author(
    @Json(name = "name")
    val name: String,
    @Json(name = "type")
    val type: Int
)
