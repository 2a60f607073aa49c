/*
 * A singleton distance unit that converts values between itself and MileMetric and counts as equal
 * to any object of the same class.
 */
package app.diet

object KilometerUnit : DistanceMetricBase() {
    override fun convert(value: Float, to: DistanceMetricBase): Float {
        // Returns the value unchanged for itself. For MileMetric it multiplies by 0.621371, so 10
        // becomes 6.21371.
        return when (to) {
            is KilometerUnit -> (value)
            is MileMetric -> (value * 0.621371f)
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
