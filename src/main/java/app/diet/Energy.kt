/*
 * Holds an energy value together with the metric it is currently in, and builds instances only
 * through the companion factory.
 */
package app.diet

class Energy private constructor(
    value: Float,
    metric: EnergyMetric
) : MetricConvertableField<EnergyMetric>(value, metric) {
    override val metric: EnergyMetric = EnergyUnit

    fun copy() = FACTORY.create(value, currentMetric)

    companion object FACTORY {
        fun createDefault(currentMetric: EnergyMetric) = Energy(-1f, currentMetric)

        // Unlike createDefault, this passes the new instance and its value to ModelUpdater before
        // returning it; value defaults to -1f.
        fun create(value: Float = -1f, currentMetric: EnergyMetric): Energy {
            val e = Energy(value, currentMetric)
            ModelUpdater.updateModel(e, value)
            return e
        }
    }
}
