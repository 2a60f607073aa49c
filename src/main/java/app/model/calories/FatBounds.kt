package app.model.calories

/**
 * Holds a fat limit in kilocalories, kept apart from the other nutrient bounds.
 */
@JvmInline
value class FatBounds(
    val range: ClosedFloatingPointRange<Float>,
)
