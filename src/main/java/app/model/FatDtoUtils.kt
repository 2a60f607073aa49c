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
