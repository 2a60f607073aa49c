/*
 * Describes one recipe ingredient as read from JSON: a food, its list of servings, and the chosen
 * serving id with its quantity. The lazy properties find the chosen serving in the list.
 * toIngredient packs everything into an IngredientDto whose nested FoodDto carries the region code
 * passed in and all servings converted.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import app.model.FoodDto as Consumable
import app.model.IngredientDto
import app.model.LanguageCode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.ServingResponse

@JsonClass(generateAdapter = true)
data class IngredientResponse(
    @Json(name = "food_id") val foodId: Long,
    @Json(name = "food_name") val foodName: String,
    @Json(name = "food_type") val foodType: String,
    @Json(name = "brand_name") val brandName: String,
    @Json(name = "serving") val servings: List<ServingResponse>,
    @Json(name = "serving_id") val servingId: Long,
    @Json(name = "quantity") val quantity: Float,
    @Json(name = "measurement_description") val measurementDescription: String,
    @Json(name = "number_of_units") val units: Float
) {
    // Falls back to the first serving when the selected one is not in the list
    @Json(ignore = true)
    val servingPosition: Int by lazy {
        // Example: servings with ids [10, 20, 30] and servingId 20 give 1; servingId 99 gives -1,
        // so the position becomes 0.
        val pos = servings.indexOfFirst { it.servingId == servingId }
        if (pos == -1) 0 else pos
    }

    @Json(ignore = true)
    val serving: ServingResponse by lazy {
        // Requires a non-empty servings list, since even the fallback index 0 is read directly.
        servings[servingPosition]
    }

    /**
     * The last argument is the serving's position in the list, not its serving id.
     */
    fun toIngredient(regionCodeDto: LanguageCode) =
        IngredientDto(
            foodId,
            null,
            Consumable(
                foodId,
                null,
                null,
                servingId,
                false,
                regionCodeDto,
                foodName,
                servings.map { it.toServing() },
                false,
                false,
                foodType,
                null,
                null,
                brandName,
                null,
                true
            ),
            quantity,
            servingPosition
        )
}
