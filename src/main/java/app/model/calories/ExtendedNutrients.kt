/*
 * Pairs base nutrient amounts with a separate net carbohydrate amount; the private companion holds
 * an instance in which every amount is zero.
 */
package app.model.calories

data class ExtendedNutrients(
    val base: Nutrients,
    val carbohydrateNet: Carbohydrate,
) {
    companion object {
        private val Zero: ExtendedNutrients = ExtendedNutrients(
            base = Nutrients(
                calories = Calories(0f),
                carbohydrate = Carbohydrate(0f),
                fat = Fat(0f),
                protein = Protein(0f),
            ),
            carbohydrateNet = Carbohydrate(0f),
        )
    }
}
