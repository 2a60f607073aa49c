/*
 * Holds one serving row with its macro and micro nutrient amounts and turns it into the transfer
 * object the data layer passes on. The row points to its food or recipe version through
 * consumableVersionId, while remoteId stays null for a serving that has no server id. toModel
 * passes its arguments by position and puts remoteId before consumableVersionId, unlike the field
 * order here, so any new field must be placed to match ServingDto's parameter order.
 */
package app.entity

import app.model.ServingDto

/**
 * One serving of a food or recipe version (table `servings`); nutrients are per numberOfUnits of
 * the serving.
 */
data class Serving(
    val id: Long,
    val consumableVersionId: Long,
    val remoteId: Long?,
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
    /** The serving as the data layer hands it on. */
    fun toModel() = ServingDto(
        id, remoteId, consumableVersionId, calories, protein, carbohydrate, fat, metricServingAmount,
        metricServingUnit, numberOfUnits, servingDescription, measurementDescription, calcium,
        cholesterol, fiber, iron, monounsaturatedFat, polyunsaturatedFat, saturatedFat, sodium, sugar,
        sugarAlcohol, addedSugar, transFat, vitaminA, vitaminC, vitaminD, potassium
    )

    companion object {
        // Column name for remoteId, the nullable server id of the serving.
        const val COL__REMOTE_ID = "remote_id"
    }
}
