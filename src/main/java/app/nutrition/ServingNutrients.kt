/*
 * Holds per-serving nutrient amounts as floats, divides all of them by one factor, sums two sets
 * field by field, and offers a shared all-zero starting value.
 */
package app.nutrition

data class ServingNutrients (
    val calories: Float,
    val protein: Float,
    val carbohydrate: Float,
    val fat: Float,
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
    val potassium: Float)
{
    /**
     * Computed once at construction and, being outside the primary constructor, ignored by equals,
     * hashCode, toString and copy; e.g. 30 carbohydrate, 8 fiber and 2 sugarAlcohol give 20, and
     * it can go negative.
     */
    val netCarbs: Float = carbohydrate - fiber - sugarAlcohol

    /**
     * Divides each field by factor: factor 2 turns 200 calories into 100, while factor 0 yields
     * Infinity or NaN under Float rules.
     */
    fun scale(factor: Float): ServingNutrients = when (factor) {
        // Returns the same instance rather than a copy.
        1f -> this
        else -> ServingNutrients(
            calories / factor,
            protein / factor,
            carbohydrate / factor,
            fat / factor,
            calcium / factor,
            cholesterol / factor,
            fiber / factor,
            iron / factor,
            monounsaturatedFat / factor,
            polyunsaturatedFat / factor,
            saturatedFat / factor,
            sodium / factor,
            sugar / factor,
            sugarAlcohol / factor,
            addedSugar / factor,
            transFat / factor,
            vitaminA / factor,
            vitaminC / factor,
            vitaminD / factor,
            potassium / factor)}

    /**
     * Sums field by field; adding empty leaves values unchanged, so empty works as the start of a
     * fold over many servings.
     */
    operator fun plus(sn: ServingNutrients): ServingNutrients = ServingNutrients(
        calories + sn.calories,
        protein + sn.protein,
        carbohydrate + sn.carbohydrate,
        fat + sn.fat,
        calcium + sn.calcium,
        cholesterol + sn.cholesterol,
        fiber + sn.fiber,
        iron + sn.iron,
        monounsaturatedFat + sn.monounsaturatedFat,
        polyunsaturatedFat + sn.polyunsaturatedFat,
        saturatedFat + sn.saturatedFat,
        sodium + sn.sodium,
        sugar + sn.sugar,
        sugarAlcohol + sn.sugarAlcohol,
        addedSugar + sn.addedSugar,
        transFat + sn.transFat,
        vitaminA + sn.vitaminA,
        vitaminC + sn.vitaminC,
        vitaminD + sn.vitaminD,
        potassium + sn.potassium)

    companion object ServingNutrientsCompanion {
        private val EMPTY = ServingNutrients(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        val empty: ServingNutrients get() {
            return EMPTY}}
}
