/*
 * Holds one food item read from a web JSON response and turns it into a FoodDto. If the food_type
 * or brand_name key is absent, that field defaults to an empty string.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import app.model.FoodDto
import app.model.LanguageCode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * DTO for web response
 */
@JsonClass(generateAdapter = true)
data class FoodResponse(
    @Json(name = "food_id")val foodId: Long,
    @Json(name = "food_name")val foodName: String,
    @Json(name = "food_type")val foodType: String = "",
    @Json(name = "brand_name")val brandName: String = "",
    @Json(name = "serving")val serving: List<ServingResponse>,
){
  /**
   * Fills FoodDto by position: id, name, type and brand go into their own slots, and each serving
   * goes through toServing. Every other slot gets null, false or
   * LanguageCode.UndefinedLanguageCode.
   */
  fun toDomain(): FoodDto = FoodDto(
    foodId,
    null,
    null,
    null,
    false,
    LanguageCode.UndefinedLanguageCode,
    foodName,
    serving.map { it.toServing() },
    false,
    false,
    foodType,
    null,
    null,
    brandName,
    null,
    false
  )
}
