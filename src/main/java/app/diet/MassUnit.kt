/*
 * A singleton weight metric that returns the value unchanged for itself and multiplies by 0.157473
 * for BodyMetricType and by 2.20462 for PoundMetric, so 10 becomes 22.0462 pounds.
 */
package app.diet

object MassUnit : WeightMetric() {

    override fun convert(value: Float, to: WeightMetric): Float {
        return when (to) {
            is MassUnit -> value
            is BodyMetricType -> value * 0.157473f
            is PoundMetric -> value * 2.20462f
        }
    }

    override fun equals(other: Any?) = other is MassUnit
    override fun hashCode(): Int = MassUnit::class.java.hashCode()
}
