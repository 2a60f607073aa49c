/*
 * Scales a source's stored serving nutrients to the amount chosen by the user. Subclasses supply
 * the source entry and the chosen serving, food picks the stored serving by position, and
 * nutrients derives every value from that food.
 */
package app.nutrition

abstract class ServingCalculator {
    abstract val source: Entry
    abstract val serving: Serving

    /**
     * Written with the full name because the nested Serving class below hides the package-level
     * Serving inside this class. Being lazy, it reads source and serving once, on first access,
     * and later changes are not seen.
     */
    open val food: app.nutrition.Serving by lazy {
        source.servings[serving.servingPosition]
    }

    /**
     * Each value is the stored value times the amount, divided by the stored unit count. Example:
     * 200 calories for numberOfUnits 2 with servingAmount 3 gives 200 * 3 / 2 = 300.
     */
    open val nutrients: ServingNutrients by lazy {
        ServingNutrients(
            food.servingNutrients.calories * serving.servingAmount / food.numberOfUnits,
            food.servingNutrients.protein * serving.servingAmount / food.numberOfUnits,
            food.servingNutrients.carbohydrate * serving.servingAmount / food.numberOfUnits,
            food.servingNutrients.fat * serving.servingAmount / food.numberOfUnits,
            food.servingNutrients.calcium * serving.servingAmount / food.numberOfUnits,
            food.servingNutrients.cholesterol * serving.servingAmount / food.numberOfUnits,
            food.servingNutrients.fiber * serving.servingAmount / food.numberOfUnits,
            food.servingNutrients.iron * serving.servingAmount / food.numberOfUnits,
            food.servingNutrients.monounsaturatedFat * serving.servingAmount / food.numberOfUnits,
            food.servingNutrients.polyunsaturatedFat * serving.servingAmount / food.numberOfUnits,
            food.servingNutrients.saturatedFat * serving.servingAmount / food.numberOfUnits,
            food.servingNutrients.sodium * serving.servingAmount / food.numberOfUnits,
            food.servingNutrients.sugar * serving.servingAmount / food.numberOfUnits,
            food.servingNutrients.sugarAlcohol * serving.servingAmount / food.numberOfUnits,
            food.servingNutrients.addedSugar * serving.servingAmount / food.numberOfUnits,
            food.servingNutrients.transFat * serving.servingAmount / food.numberOfUnits,
            vitaminA = food.servingNutrients.vitaminA * serving.servingAmount / food.numberOfUnits,
            vitaminC = food.servingNutrients.vitaminC * serving.servingAmount / food.numberOfUnits,
            vitaminD = food.servingNutrients.vitaminD * serving.servingAmount / food.numberOfUnits,
            potassium = food.servingNutrients.potassium * serving.servingAmount / food.numberOfUnits
        )
    }

    /**
     * True only when the amount equals the stored unit count exactly, in which case nutrients
     * match the stored values unchanged.
     */
    val isExactServing: Boolean
        get() = food.numberOfUnits == serving.servingAmount

    data class Serving(val servingAmount: Float, val servingPosition: Int)
}
