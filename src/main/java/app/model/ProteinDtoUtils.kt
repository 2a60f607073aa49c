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
