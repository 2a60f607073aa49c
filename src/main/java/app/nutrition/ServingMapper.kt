/*
 * Converts a Serving into a ServingDto by copying identifiers and descriptions directly and
 * lifting each nutrient out of the nested ServingNutrients into a flat DTO field.
 */
package app.nutrition

import app.model.ServingDto

/**
 * Nullable id, remoteId, consumableVersionId and metricServingAmount pass through as-is, nulls
 * included; netCarbs is not passed, and ServingNutrients derives it from carbohydrate, fiber and
 * sugarAlcohol.
 */
fun Serving.toEntity() = ServingDto(
    id = id,
    remoteId = remoteId,
    consumableVersionId = consumableVersionId,
    calories = servingNutrients.calories,
    protein = servingNutrients.protein,
    carbohydrate = servingNutrients.carbohydrate,
    fat = servingNutrients.fat,
    metricServingAmount = metricServingAmount,
    metricServingUnit = metricServingUnit,
    numberOfUnits = numberOfUnits,
    servingDescription = servingDescription,
    measurementDescription = measurementDescription,

    calcium = servingNutrients.calcium,
    cholesterol = servingNutrients.cholesterol,
    fiber = servingNutrients.fiber,
    iron = servingNutrients.iron,
    monounsaturatedFat = servingNutrients.monounsaturatedFat,
    polyunsaturatedFat = servingNutrients.polyunsaturatedFat,
    saturatedFat = servingNutrients.saturatedFat,
    sodium = servingNutrients.sodium,
    sugar = servingNutrients.sugar,
    sugarAlcohol = servingNutrients.sugarAlcohol,
    addedSugar = servingNutrients.addedSugar,
    transFat = servingNutrients.transFat,
    vitaminA = servingNutrients.vitaminA,
    vitaminC = servingNutrients.vitaminC,
    vitaminD = servingNutrients.vitaminD,
    potassium = servingNutrients.potassium
)
