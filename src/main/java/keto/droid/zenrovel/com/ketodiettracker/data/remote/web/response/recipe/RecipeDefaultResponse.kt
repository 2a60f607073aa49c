/*
 * Holds the decoded list_version, is_up_to_date and groups fields, with groups allowed to be
 * absent or null.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeDefaultResponse(
    @Json(name = "list_version") val listVersion: Int,
    @Json(name = "is_up_to_date") val isUpToDate: Int,
    @Json(name = "groups") val groupResponse: List<RecipeGroupResponse>?
)
