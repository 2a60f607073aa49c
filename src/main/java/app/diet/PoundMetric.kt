/*
 * Singleton pound unit that converts to MassUnit and BodyMetricType by fixed factors and to itself
 * unchanged; equality is by class.
 */
package app.diet

object PoundMetric : WeightMetric() {
    /**
     * Example: 10 gives 4.53592 as MassUnit and 0.714286 as BodyMetricType.
     */
    override fun convert(number: Float, to: WeightMetric): Float {
        return when (to) {
            is MassUnit -> number * 0.453592f
            is BodyMetricType -> number * 0.0714286f
            is PoundMetric -> number
        }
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
