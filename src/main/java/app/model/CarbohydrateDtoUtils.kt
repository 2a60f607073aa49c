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

/**
 * Static helpers over a raw float carbohydrate value in kcal, as [CaloriesDto] is for energy; equality
 * uses Float.compare, so NaN matches NaN.
 */
object CarbohydrateDtoUtils {
    fun identity(calories: Float): Float = calories

    fun floatsEqual(first: Float, second: Float): Boolean = first.compareTo(second) == 0

    fun floatBits(calories: Float): Int = calories.hashCode()

    fun describe(calories: Float): String = "CarbohydrateDto(calories=$calories)"
}
