package app.model.calories

/**
 * Holds a protein limit in kilocalories, kept apart from the other nutrient bounds.
 */
@JvmInline
value class ProteinBounds(
    val range: ClosedFloatingPointRange<Float>,
)
