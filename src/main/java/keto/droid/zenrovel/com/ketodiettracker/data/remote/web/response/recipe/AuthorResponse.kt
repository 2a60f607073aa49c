/*
 * Holds a recipe author as read from JSON and maps it to a RecipeAuthorDto, turning the numeric
 * type code into a LoginMethod.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import app.model.LoginMethod
import app.model.RecipeAuthorDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthorResponse(
    @Json(name = "name") val name: String,
    @Json(name = "link") val link: String?,
    @Json(name = "type") val type: Int?
) {
    fun toAuthorDomain(): RecipeAuthorDto {
        // Null or any unlisted code, such as 1 or 5, becomes ANONYMOUS.
        val loginMethod = when (type) {
            2 -> LoginMethod.USERNAME
            3 -> LoginMethod.FACEBOOK
            4 -> LoginMethod.INSTAGRAM
            else -> LoginMethod.ANONYMOUS
        }
        return RecipeAuthorDto(name, link, loginMethod)
    }
}
