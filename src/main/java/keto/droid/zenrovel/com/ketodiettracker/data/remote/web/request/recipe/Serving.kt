/*
 * Describes one serving and its nutrient amounts, read by Moshi from the snake_case keys in the
 * annotations. Only metricServingAmount and servingId are nullable; for any other property, a
 * missing key or JSON null makes the generated adapter throw, as no property has a default value.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Numeric values are Float, so they are held in single precision; an integer JSON value such as 2
 * for number_of_units becomes 2.0f.
 */
@JsonClass(generateAdapter = true)
data class Serving (
	@Json(name = "serving_description") val servingDescription : String,
	@Json(name = "added_sugar") val addedSugar : Float,
	@Json(name = "calcium") val calcium : Float,
	@Json(name = "calories") val calories : Float,
	@Json(name = "carbohydrate") val carbohydrate : Float,
	@Json(name = "cholesterol") val cholesterol : Float,
	@Json(name = "fat") val fat : Float,
	@Json(name = "fiber") val fiber : Float,
	@Json(name = "iron") val iron : Float,
		@Json(name = "measurement_description") val measurementDescription : String,
	@Json(name = "metric_serving_amount") val metricServingAmount : Float?,
	@Json(name = "metric_serving_unit") val metricServingUnit : String,
	@Json(name = "monounsaturated_fat") val monounsaturatedFat : Float,
		@Json(name = "number_of_units") val numberOfUnits : Float,
	@Json(name = "polyunsaturated_fat") val polyunsaturatedFat : Float,
	@Json(name = "potassium") val potassium : Float,
	@Json(name = "protein") val protein : Float,
	@Json(name = "saturated_fat") val saturatedFat : Float,
	@Json(name = "serving_id") val servingId : Long?,
	@Json(name = "sodium") val sodium : Float,
	@Json(name = "sugar") val sugar : Float,
	@Json(name = "sugar_alcohols") val sugarAlcohols : Float,
	@Json(name = "trans_fat") val transFat : Float,
	@Json(name = "vitamin_a") val vitaminA : Float,
	@Json(name = "vitamin_c") val vitaminC : Float,
	@Json(name = "vitamin_d") val vitaminD : Float
) {
	/**
	 * The empty companion object gives the class a named static scope that extension functions can
	 * attach to.
	 */
	companion object
}
