package app.model

/**
 * Stores energy in kcal, not grams.
 */
@JvmInline
internal value class CarbohydrateDto(
    val calories: Float
) {
    override fun toString(): String = "CarbohydrateDto(calories=$calories)"

    companion object {
        // 4 kcal per gram of carbohydrate
        fun gramsAsCarbohydrateCalories(grams: Float): CarbohydrateDto =
            CarbohydrateDto(grams * 4f)
    }
}
