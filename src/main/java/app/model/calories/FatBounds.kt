/*
 * Wraps a float range that bounds fat kilocalories for clamping.
 */
package app.model.calories

@JvmInline
value class FatRange(
    val range: ClosedFloatingPointRange<Float>,
)
