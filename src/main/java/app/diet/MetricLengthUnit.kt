/*
 * A singleton length unit that converts by a single multiplication for each target. With 100 as
 * input, it gives 100 for itself, 3.28084 for LengthUnit and 39.3701 for Inch. Its equality goes
 * by class.
 */
package app.diet

/**
 * Factors per source unit: 1 becomes 0.0328084 for LengthUnit and 0.393701 for Inch.
 */
object MetricLengthUnit : LengthMetricBase() {
    override fun convert(
        value: Float, to: LengthMetricBase
    ): Float = when (to) {
        is MetricLengthUnit -> value * 1f
        is LengthUnit -> value * 0.0328084f
        is Inch -> value * 0.393701f  // inch
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
