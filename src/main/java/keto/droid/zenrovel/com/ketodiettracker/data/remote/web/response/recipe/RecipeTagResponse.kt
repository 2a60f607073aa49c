/*
 * Holds one tag entry decoded from the required tag_name, order and hidden keys, and passes the
 * three values positionally to RecipeTag.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model.RemoteOption.Remote as RecipeTag

@JsonClass(generateAdapter = true)
data class RecipeTagResponse(
        @Json(name = "tag_name") val tagName: String,
        @Json(name = "order") val order: Int,
        @Json(name = "hidden") val hidden: Boolean
) {
    /**
     * convert [RecipeTagResponse] to domain model [RecipeTag]
     */
    fun toDomainTag(): RecipeTag {
        return RecipeTag(tagName, order, hidden)
    }
}
