/*
 * A singleton energy metric that returns the value unchanged for itself and multiplies by 0.239006
 * for KilocalorieUnit, so 100 becomes 23.9006.
 */
package app.diet

object EnergyUnit : EnergyMetric() {

    override fun convert(value: Float, to: EnergyMetric): Float {
        return when (to) {
            is EnergyUnit -> value
            is KilocalorieUnit -> value * 0.239006f
        }
    }

    override fun equals(other: Any?) = other is EnergyUnit
    override fun hashCode() = EnergyUnit::class.java.hashCode()
}
