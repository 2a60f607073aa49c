/*
 * Singleton minute unit. Its when has no else and a single branch, so it is the only
 * CountMetricBase, and every conversion returns the number unchanged.
 */
package app.diet

object MinuteMetric : CountMetricBase() {
    override fun convert(number: Float, to: CountMetricBase): Float {
        return when (to) {
            is MinuteMetric -> number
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
