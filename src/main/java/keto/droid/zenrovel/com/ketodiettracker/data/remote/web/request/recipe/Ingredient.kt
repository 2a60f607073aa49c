/*
 * One recipe ingredient with seven non-null fields, so IngredientJsonAdapter rejects JSON that
 * omits any of the keys named below or sets one of them to null.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ingredient(
    @Json(name = "quantity")
    val quantity: Float,
    @Json(name = "food_name")
    val foodName: String,
    @Json(name = "serving")
    val serving: List<Serving>,
    @Json(name = "food_id")
    val foodId: Long,
    @Json(name = "serving_id")
    val servingId: Long,
    @Json(name = "food_type")
    val foodType: String,
    @Json(name = "brand_name")
    val brandName: String
)
