/*
 * A singleton energy unit that converts values between itself and EnergyUnit and counts as equal
 * to any object of the same class.
 */
package app.diet

object KilocalorieUnit : EnergyMetric() {
    override fun convert(value: Float, to: EnergyMetric): Float {
        // Returns the value unchanged for itself. For EnergyUnit it multiplies by 4.184, so 10
        // becomes 41.84.
        return when (to) {
            is KilocalorieUnit -> (value)
            is EnergyUnit -> (value * 4.184f)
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
