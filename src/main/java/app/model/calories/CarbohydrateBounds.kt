/*
 * Wraps a float range that bounds carbohydrate kilocalories for clamping.
 */
package app.model.calories

@JvmInline
value class CarbohydrateRange(
    val range: ClosedFloatingPointRange<Float>,
)
