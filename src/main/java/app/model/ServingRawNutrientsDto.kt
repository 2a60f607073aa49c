/*
 * Accumulates raw nutrient totals and turns them into a per-serving ServingDto. Every field
 * defaults to 0, so an instance built with no arguments is a zero starting point for add. add
 * returns a new instance with each field summed. toServing then divides each total by a divisor
 * and fills the serving's text fields with a single name.
 */
package app.model

data class ServingRawNutrientsDto(
    val calories: Float = 0f,
    val protein: Float = 0f,
    val carbohydrate: Float = 0f,
    val fat: Float = 0f,
    val calcium: Float = 0f,
    val cholesterol: Float = 0f,
    val fiber: Float = 0f,
    val iron: Float = 0f,
    val monounsaturatedFat: Float = 0f,
    val polyunsaturatedFat: Float = 0f,
    val saturatedFat: Float = 0f,
    val sodium: Float = 0f,
    val sugar: Float = 0f,
    val sugarAlcohol: Float = 0f,
    val addedSugar: Float = 0f,
    val transFat: Float = 0f,
    val vitaminA: Float = 0f,
    val vitaminC: Float = 0f,
    val vitaminD: Float = 0f,
    val potassium: Float = 0f
) {

    /**
     * Divides every nutrient by divisor: with calories 600 and divisor 4, the serving has 150. A
     * divisor of 0 does not throw, because Float division gives Infinity, or NaN where the total
     * is also 0. Amount and number of units are fixed at 1, and id is null.
     */
    fun toServing(
        remoteId: Long?,
        recipeServingName: String,
        divisor: Float
    ): ServingDto {
        // consumableVersionId is left at its default of null, so toStrictServing throws on this
        // result until that field is set.
        return ServingDto(
            id = null,
            remoteId = remoteId,
            calories = calories / divisor,
            protein = protein / divisor,
            carbohydrate = carbohydrate / divisor,
            fat = fat / divisor,
            metricServingAmount = 1f,
            metricServingUnit = recipeServingName,
            numberOfUnits = 1f,
            servingDescription = recipeServingName,
            measurementDescription = recipeServingName,
            calcium = calcium / divisor,
            cholesterol = cholesterol / divisor,
            fiber = fiber / divisor,
            iron = iron / divisor,
            monounsaturatedFat = monounsaturatedFat / divisor,
            polyunsaturatedFat = polyunsaturatedFat / divisor,
            saturatedFat = saturatedFat / divisor,
            sodium = sodium / divisor,
            sugar = sugar / divisor,
            sugarAlcohol = sugarAlcohol / divisor,
            addedSugar = addedSugar / divisor,
            transFat = transFat / divisor,
            vitaminA = vitaminA / divisor,
            vitaminC = vitaminC / divisor,
            vitaminD = vitaminD / divisor,
            potassium = potassium / divisor
        )
    }

    /**
     * Neither operand is changed. Arguments are positional and follow the constructor's field
     * order, so calories 100 plus 250 gives 350 in the first slot.
     */
    fun add(op: ServingRawNutrientsDto): ServingRawNutrientsDto {
        return ServingRawNutrientsDto(
            this.calories + op.calories,
            this.protein + op.protein,
            this.carbohydrate + op.carbohydrate,
            this.fat + op.fat,
            this.calcium + op.calcium,
            this.cholesterol + op.cholesterol,
            this.fiber + op.fiber,
            this.iron + op.iron,
            this.monounsaturatedFat + op.monounsaturatedFat,
            this.polyunsaturatedFat + op.polyunsaturatedFat,
            this.saturatedFat + op.saturatedFat,
            this.sodium + op.sodium,
            this.sugar + op.sugar,
            this.sugarAlcohol + op.sugarAlcohol,
            this.addedSugar + op.addedSugar,
            this.transFat + op.transFat,
            this.vitaminA + op.vitaminA,
            this.vitaminC + op.vitaminC,
            this.vitaminD + op.vitaminD,
            this.potassium + op.potassium
        )
    }
}
