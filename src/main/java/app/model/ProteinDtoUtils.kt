package app.model

/**
 * Stores energy in kcal, not grams.
 */
@JvmInline
internal value class ProteinDto(
    val calories: Float
) {
    override fun toString(): String = "ProteinDto(calories=$calories)"

    companion object {
        // 4 kcal per gram of protein
        fun gramsAsProteinCalories(grams: Float): ProteinDto =
            ProteinDto(grams * 4f)
    }
}

/**
 * Static helpers over a raw float protein value in kcal, as [CaloriesDto] is for energy; equality
 * uses Float.compare, so NaN matches NaN.
 */
object ProteinDtoUtils {
    fun identity(calories: Float): Float = calories

    fun floatsEqual(first: Float, second: Float): Boolean = first.compareTo(second) == 0

    fun floatBits(calories: Float): Int = calories.hashCode()

    fun describe(calories: Float): String = "ProteinDto(calories=$calories)"
}
