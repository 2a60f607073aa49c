/*
 * Turns one serving entry from a nutrition JSON response into the app's ServingDto. The
 * Moshi-generated adapter reads each snake_case key into a typed property. toServing then copies
 * those values, position by position, into the ServingDto constructor.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model.ServingDto

/**
 * Every property is non-null with no default, so the generated adapter throws JsonDataException
 * when any key is missing or null. The key sugar_alcohols fills the singular property
 * sugarAlcohol.
 */
@JsonClass(generateAdapter = true)
data class ServingResponse(
    @Json(name = "calcium")
    val calcium: Float,
    @Json(name = "calories")
    val calories: Float,
    @Json(name = "carbohydrate")
    val carbohydrate: Float,
    @Json(name = "cholesterol")
    val cholesterol: Float,
    @Json(name = "fat")
    val fat: Float,
    @Json(name = "fiber")
    val fiber: Float,
    @Json(name = "iron")
    val iron: Float,

    @Json(name = "measurement_description")
    val measurementDescription: String,
    @Json(name = "metric_serving_unit")
    val metricServingUnit: String,
    @Json(name = "monounsaturated_fat")
    val monounsaturatedFat: Float,
    @Json(name = "number_of_units")
    val numberOfUnits: Float,

    @Json(name = "polyunsaturated_fat")
    val polyunsaturatedFat: Float,
    @Json(name = "potassium")
    val potassium: Float,

    @Json(name = "protein")
    val protein: Float,

    @Json(name = "saturated_fat")
    val saturatedFat: Float,

    @Json(name = "serving_description")
    val servingDescription: String,

    @Json(name = "serving_id")
    val servingId: Long,

    @Json(name = "sodium")
    val sodium: Float,
    @Json(name = "sugar")
    val sugar: Float,
    @Json(name = "sugar_alcohols")
    val sugarAlcohol: Float,
    @Json(name = "added_sugar")
    val addedSugar: Float,
    @Json(name = "trans_fat")
    val transFat: Float,
    @Json(name = "vitamin_a")
    val vitaminA: Float,
    @Json(name = "vitamin_d")
    val vitaminD: Float,
    @Json(name = "vitamin_c")
    val vitaminC: Float

) {
    // Arguments are passed by position, not by name, so their order must track ServingDto's
    // constructor exactly. Most of them are Floats, so a swap compiles silently; note vitaminC
    // goes before vitaminD here, unlike the property order. The first, third and eighth slots are
    // always null, since nothing in this response fills them.
    fun toServing(): ServingDto =
        ServingDto(
            null,
            servingId,
            null,
            calories,
            protein,
            carbohydrate,
            fat,
            null,
            metricServingUnit,
            numberOfUnits,
            servingDescription,
            measurementDescription,
            calcium,
            cholesterol,
            fiber,
            iron,
            monounsaturatedFat,
            polyunsaturatedFat,
            saturatedFat,
            sodium,
            sugar,
            sugarAlcohol,
            addedSugar,
            transFat,
            vitaminA,
            vitaminC,
            vitaminD,
            potassium
        )

}
