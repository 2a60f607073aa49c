package app.diet

/**
 * Calculates the amount of the given nutrient in this entry's serving.
 */
fun ConsumedModel.calculateNutrient(byFilter: NutrientType): NutrientAmount {
    // Each nutrient scales linearly: 10 g carbs per 100 g serving with servingGrams 250 gives 25.
    // A zero servingSize yields Infinity or NaN rather than an exception.
    return when (byFilter) {
        NutrientType.CARBS -> NutrientAmount.Carbs(this.nutritionFacts.carbs * this.servingGrams / this.nutritionFacts.servingSize)
        // Net carbs subtract fiber and sugar alcohols before scaling, and can go negative if those
        // exceed carbs.
        NutrientType.NETCARBS -> NutrientAmount.NetCarbs((this.nutritionFacts.carbs - this.nutritionFacts.fiber - nutritionFacts.sugarAlcohols) * this.servingGrams / this.nutritionFacts.servingSize)
        NutrientType.FAT -> NutrientAmount.Fat(this.nutritionFacts.fat * this.servingGrams / this.nutritionFacts.servingSize)
        NutrientType.PROTEIN -> NutrientAmount.Protein(this.nutritionFacts.protein * this.servingGrams / this.nutritionFacts.servingSize)
        NutrientType.CALORIES -> NutrientAmount.Calories(this.nutritionFacts.calories * this.servingGrams / this.nutritionFacts.servingSize)
    }
}
