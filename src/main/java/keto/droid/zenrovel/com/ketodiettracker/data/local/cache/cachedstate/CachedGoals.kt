/*
 * Holds four goal numbers and two flags, persisted as JSON under keys with a cached_ prefix.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.cache.cachedstate

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * No property has a default, so the adapter rejects JSON lacking any of the six keys.
 */
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class CachedGoals(

    @Json(name = "cached_calories") val calories: Float,
    @Json(name = "cached_carbohydrate") val carbohydrate: Float,
    @Json(name = "cached_fat") val fat: Float,
    @Json(name = "cached_protein") val protein: Float,
    @Json(name = "cached_isRecommended") val isRecommended: Boolean,
    @Json(name = "cached_isAdvanced") val isAdvanced: Boolean
)
