/*
 * Converts inch values to centimetres or feet by fixed factors. Equality and hash depend only on
 * the type.
 */
package app.diet

/**
 * The inch, the length unit next to [MetricLengthUnit] (cm) and [LengthUnit] (ft).
 */
object Inch : LengthMetricBase() {
    /**
     * One inch is 2.54 cm and 1/12 ft, so 12 in becomes 30.48 cm.
     */
    override fun convert(number: Float, to: LengthMetricBase): Float = when (to) {
        is MetricLengthUnit -> number * 2.54f
        is LengthUnit -> number / 12f
        is Inch -> number
    }

    /**
     * Equality is by type, so every Inch reference compares equal.
     */
    override fun equals(other: Any?) = other is Inch
    override fun hashCode(): Int = Inch::class.java.hashCode()
}
