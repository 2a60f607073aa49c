/*
 * Wraps a float range that bounds total energy for clamping.
 */
package app.model.calories

@JvmInline
value class EnergyRange(
    val range: ClosedFloatingPointRange<Float>,
)
