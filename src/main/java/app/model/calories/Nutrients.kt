/*
 * Groups energy, carbohydrate, fat and protein amounts and combines two groups field by field
 * through each component's own plus and minus; the internal Zero has every amount at zero.
 */
package app.model.calories

data class Nutrients(
    val calories: Calories,
    val carbohydrate: Carbohydrate,
    val fat: Fat,
    val protein: Protein,
) {
    operator fun plus(n: Nutrients): Nutrients =
        Nutrients(
            calories = calories + n.calories,
            carbohydrate = carbohydrate + n.carbohydrate,
            fat = fat + n.fat,
            protein = protein + n.protein,
        )

    /**
     * Nothing is clamped here, so subtracting a larger amount goes negative: 40 kcal carbohydrate
     * minus 60 kcal gives -20.
     */
    operator fun minus(n: Nutrients): Nutrients =
        Nutrients(
            calories = calories - n.calories,
            carbohydrate = carbohydrate - n.carbohydrate,
            fat = fat - n.fat,
            protein = protein - n.protein,
        )

    companion object {
        internal val Zero: Nutrients = Nutrients(
            calories = Calories(0f),
            carbohydrate = Carbohydrate(0f),
            fat = Fat(0f),
            protein = Protein(0f),
        )
    }
}
