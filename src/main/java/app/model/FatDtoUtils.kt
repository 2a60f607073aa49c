package app.model

/**
 * Stores energy in kcal, not grams.
 */
@JvmInline
internal value class FatDto(
    val calories: Float
) {
    override fun toString(): String = "FatDto(calories=$calories)"

    companion object {
        // 9 kcal per gram of fat
        fun gramsAsFatCalories(grams: Float): FatDto =
            FatDto(grams * 9f)
    }
}

/**
 * Static helpers over a raw float fat value in kcal, as [CaloriesDto] is for energy; equality
 * uses Float.compare, so NaN matches NaN.
 */
object FatDtoUtils {
    fun identity(calories: Float): Float = calories

    fun floatsEqual(first: Float, second: Float): Boolean = first.compareTo(second) == 0

    fun floatBits(calories: Float): Int = calories.hashCode()

    fun describe(calories: Float): String = "FatDto(calories=$calories)"
}
