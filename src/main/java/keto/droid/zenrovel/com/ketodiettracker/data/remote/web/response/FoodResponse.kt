package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import app.activity.Requestable
import app.model.FoodDto
import model.Language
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
):Requestable {
  /**
   * Maps only what the web response carries; every other field is left null or false, and the
   * language is the fixed "UNDEFINED" code because the response has none.
   */
  override fun toDomain(): FoodDto = FoodDto(
    foodId,
    null,
    null,
    null,
    false,
    Language.LanguageCode("UNDEFINED"),
    foodName,
    serving.map { it.toDomain() },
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
