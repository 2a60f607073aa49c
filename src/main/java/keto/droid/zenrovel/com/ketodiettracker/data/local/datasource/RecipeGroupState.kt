/*
 * Pairs a persisted group key with its expanded flag. toPair turns the stored key back into a
 * RegionState and throws if the record cannot be mapped.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.datasource

import keto.droid.zenrovel.com.ketodiettracker.data.local.datasource.RecipeGroupKey.Companion.toEatableKey
import app.model.RegionState

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RecipeGroupState(
    @Json(name = "group_key") val groupKey: RecipeGroupKey,
    @Json(name = "is_expanded") val isExpanded: Boolean
) {
    companion object {
        fun RecipeGroupState.toPair(): Pair<RegionState, Boolean> =
            groupKey.toEatableKey() to isExpanded
    }
}
