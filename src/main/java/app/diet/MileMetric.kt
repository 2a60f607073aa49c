/*
 * Singleton mile unit: convert multiplies by a fixed factor for KilometerUnit and returns the
 * number unchanged for itself, and equality is by class.
 */
package app.diet

object MileMetric : DistanceMetricBase() {
    /**
     * Example: 10 converted to KilometerUnit gives 16.0934.
     */
    override fun convert(number: Float, to: DistanceMetricBase): Float {
        return when (to) {
            is MileMetric -> number
            is KilometerUnit -> number * 1.60934f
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
