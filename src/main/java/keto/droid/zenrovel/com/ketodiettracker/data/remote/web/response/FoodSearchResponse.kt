/*
 * Holds one page of food search results. A missing foods or total_results falls back to an empty
 * list or 0.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FoodSearchResponse(
    @Json(name = "foods")val foods: List<FoodResponse> = emptyList(),
    @Json(name = "total_results")val totalResults: Int = 0,
)
