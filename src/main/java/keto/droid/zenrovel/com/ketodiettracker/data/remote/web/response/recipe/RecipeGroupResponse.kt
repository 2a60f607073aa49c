/*
 * Holds one decoded recipe group: its id, its name, an optional order and a required list of
 * RecipeResponse items.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeGroupResponse(
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "group_name") val groupName: String,
    @Json(name = "order") val order: Int?,
    @Json(name = "recipes") val recipes: List<RecipeResponse>
)
