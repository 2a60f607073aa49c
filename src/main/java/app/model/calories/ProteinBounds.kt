/*
 * Wraps a float range that bounds protein kilocalories for clamping.
 */
package app.model.calories

@JvmInline
value class ProteinRange(
    val range: ClosedFloatingPointRange<Float>,
)
