/*
 * Scales one nutrient from a consumed entry's nutrition facts to its serving amount.
 */
package app.diet

/**
 * Calculates the amount of the given nutrient in this entry's serving.
 */
fun ConsumedModel.calculateNutrient(byFilter: NutrientType): NutrientAmount {
    // Throws NullPointerException when nutritionFacts is null. Each amount is the facts value
    // times servingAmount over numberOfUnits, e.g. 20 carbs per 100 units at 50 units gives 10.
    // Net carbs subtract fiber and sugar alcohol first.
    val nutritionFacts = nutritionFacts!!
    return when (byFilter) {
        NutrientType.CARBS -> NutrientAmount.Carbs(nutritionFacts.carbohydrate * this.servingAmount / nutritionFacts.numberOfUnits)
        NutrientType.NETCARBS -> NutrientAmount.NetCarbs((nutritionFacts.carbohydrate - nutritionFacts.fiber - nutritionFacts.sugarAlcohol) * this.servingAmount / nutritionFacts.numberOfUnits)
        NutrientType.FAT -> NutrientAmount.Fat(nutritionFacts.fat * this.servingAmount / nutritionFacts.numberOfUnits)
        NutrientType.PROTEIN -> NutrientAmount.Protein(nutritionFacts.protein * this.servingAmount / nutritionFacts.numberOfUnits)
        NutrientType.CALORIES -> NutrientAmount.Calories(nutritionFacts.calories * this.servingAmount / nutritionFacts.numberOfUnits)
    }
}
