package app.diet

import app.model.ServingDto
import app.nutrition.Serving
import app.nutrition.ServingNutrients

/**
 * One serving of a food or recipe as the diary layer holds it: its ids and the nutrients per
 * [numberOfUnits] of the serving. Maps to a [ServingDto] for storage and to a [Serving] for display.
 */
data class NutritionFacts(
    val id: Long?,
    val remoteId: Long?,
    val consumableVersionId: Long?,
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
) {
    /**
     * The arguments are positional, so their order must match the ServingDto constructor exactly.
     * Swapping two adjacent Float fields would still compile and store wrong nutrient values.
     */
    fun toDomain() = ServingDto(
        id, remoteId, consumableVersionId, calories, protein, carbohydrate, fat, metricServingAmount,
        metricServingUnit, numberOfUnits, servingDescription, measurementDescription, calcium,
        cholesterol, fiber, iron, monounsaturatedFat, polyunsaturatedFat, saturatedFat, sodium, sugar,
        sugarAlcohol, addedSugar, transFat, vitaminA, vitaminC, vitaminD, potassium
    )

    /**
     * Serving takes the ids and descriptions first and then one ServingNutrients. The nutrients
     * inside it follow a different order from ServingDto's: calories to fat, then calcium onward.
     * This call is also positional, so any reordering of either constructor needs the same change
     * here.
     */
    fun toRecord() = Serving(
        id, remoteId, consumableVersionId, metricServingAmount, metricServingUnit, numberOfUnits,
        servingDescription, measurementDescription,
        ServingNutrients(
            calories, protein, carbohydrate, fat, calcium, cholesterol, fiber, iron,
            monounsaturatedFat, polyunsaturatedFat, saturatedFat, sodium, sugar, sugarAlcohol,
            addedSugar, transFat, vitaminA, vitaminC, vitaminD, potassium
        )
    )

    /**
     * Display uses the same Serving as the record form.
     */
    fun toPresentation() = toRecord()
}
