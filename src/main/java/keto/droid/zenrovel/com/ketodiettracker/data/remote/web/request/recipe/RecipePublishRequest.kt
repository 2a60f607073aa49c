/*
 * Holds a recipe submission as a JSON body for Moshi, pairing nutrition totals and portion count
 * with ingredient and step lists, image strings, author, push token and consent flag under fixed
 * snake_case keys.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds this adapter at compile time; because no property is nullable or defaulted,
 * decoding JSON with a missing or null key throws instead of filling a value.
 */
@JsonClass(generateAdapter = true)
data class RecipePublishRequest(
    @Json(name = "recipe_name") val recipeName: String,
    @Json(name = "cooking_time_min") val cookingTimeMin: Int,
    @Json(name = "carbohydrate") val carbohydrate: Float,
    @Json(name = "consent") val consent: Boolean,
    @Json(name = "ingredients") val ingredients: List<Ingredient>,
    @Json(name = "calories") val calories: Float,
    @Json(name = "fat") val fat: Float,
    @Json(name = "fcm_token") val fcmToken: String,
    @Json(name = "fiber") val fiber: Float,
    @Json(name = "img_array") val imgArray: List<String>,
    @Json(name = "internal_food_id") val internalFoodId: Long,
    @Json(name = "portion") val portionCount: Int,
    @Json(name = "sugar_alcohols") val sugarAlcohols: Float,
    @Json(name = "protein") val protein: Float,
    @Json(name = "user_search_region") val userSearchRegion: String,
    @Json(name = "steps") val steps: List<RecipeStep>,
    @Json(name = "author") val author: Author,
    @Json(name = "description") val description: String
)
