/*
 * Holds one serving's ids and nutrient values and converts them into two domain forms. toServing
 * builds a NutritionFacts in which ids may be missing. toStrictServing builds a Serving with
 * non-null ids: a missing id or remoteId becomes 0, and a missing consumableVersionId throws
 * DtoConversionError. The two private helpers at the end supply that 0 default and that throwing
 * check. id and consumableVersionId are var, so a caller can set them after construction, for
 * example before calling toStrictServing.
 */
package app.model

import app.activity.DomainEntity
import app.diet.NutritionFacts
import app.entity.Serving
import dto.error.DtoConversionError

/**
 * For id and remoteId, 0 and null mean the same thing. toServing turns 0 into null, and
 * toStrictServing turns null into 0.
 */
data class ServingDto(
    var id: Long?,
    val remoteId: Long?,
    var consumableVersionId: Long? = null,
    val calories: Float,
    val protein: Float,
    val carbohydrate: Float,
    val fat: Float,
    val metricServingAmount: Float?,
    val metricServingUnit: String,
    val numberOfUnits: Float,
    val servingDescription: String,
    val measurementDescription: String,
    val calcium: Float,
    val cholesterol: Float,
    val fiber: Float,
    val iron: Float,
    val monounsaturatedFat: Float,
    val polyunsaturatedFat: Float,
    val saturatedFat: Float,
    val sodium: Float,
    val sugar: Float,
    val sugarAlcohol: Float,
    val addedSugar: Float,
    val transFat: Float,
    val vitaminA: Float,
    val vitaminC: Float,
    val vitaminD: Float,
    val potassium: Float
) : DomainEntity {

    // Ids of 0 are treated as unset and passed on as null
    fun toServing() = NutritionFacts(
        id.takeIf { it !=  0L},
        remoteId.takeIf { it !=  0L},
        consumableVersionId,
        calories,
        protein,
        carbohydrate,
        fat,
        metricServingAmount,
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

    /**
     * Arguments are positional, and their order differs from toServing: consumableVersionId comes
     * second and remoteId third.
     */
    fun toStrictServing(): Serving {
        return Serving(
            id.orDefaultId,
            consumableVersionId.throwIfNull { DtoConversionError(this, ServingDto::consumableVersionId) },
            remoteId.orDefaultId,
            calories,
            protein,
            carbohydrate,
            fat,
            metricServingAmount,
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
}

/** An id not yet known is written as 0. */
private val Long?.orDefaultId: Long get() = this ?: 0L

/**
 * The error lambda runs only when the receiver is null, so the DtoConversionError in
 * toStrictServing is built only on failure.
 */
private inline fun <T : Any> T?.throwIfNull(error: () -> Throwable): T = this ?: throw error()
