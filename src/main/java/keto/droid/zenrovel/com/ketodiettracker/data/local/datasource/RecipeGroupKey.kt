/*
 * Converts between the in-memory RegionState and a flat record that Moshi can store as JSON,
 * holding an id, a name, a type tag and a region string. Writing goes through fromEatableKey and
 * reading goes through toEatableKey. A record reads back only if its type tag is one of the three
 * handled strings.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.datasource

import app.model.LanguageCode
import app.model.RegionState

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeGroupKey(
    @Json(name = "group_id") val id: Long?,
    @Json(name = "group_name") val name: String?,
    @Json(name = "group_type") val type: String,
    @Json(name = "group_region") val region: String
) {
    companion object {
        fun RecipeGroupKey.toEatableKey(): RegionState = when (type) {
            "KEY_LOCAL" -> RegionState.Unknown
            "KEY_HISTORY" -> RegionState.Unset
            "KEY_REMOTE" -> {
                // Throws IllegalStateException when a remote record lacks an id or a name, or
                // carries the region placeholder that is written for non-remote states.
                check(id != null && name != null && region != "UNDEFINED") {
                    "EatableGroupKey.Remote persisted state is malformed with: " +
                            "id = \"${id}\", name = \"${name}\" and " +
                            "region = \"${region}\""
                }

                RegionState.Remote(
                    id,
                    name,
                    LanguageCode.LanguageCodeValue(region)
                )
            }
            else -> {
                throw IllegalArgumentException("Undefined eatable type \"${type}\"")
            }
        }

        /**
         * Only Remote states fill in the id, name and region, so Unset becomes (null, null,
         * "KEY_HISTORY", "UNDEFINED").
         */
        fun RegionState.fromEatableKey(): RecipeGroupKey {
            val remote = this as? RegionState.Remote

            return RecipeGroupKey(
                remote?.id,
                remote?.name,
                when (this) {
                    RegionState.Unset -> "KEY_HISTORY"
                    RegionState.Unknown -> "KEY_LOCAL"
                    is RegionState.Remote -> "KEY_REMOTE"
                },
                remote?.regionCodeDto?.toString() ?: "UNDEFINED"
            )
        }
    }
}
