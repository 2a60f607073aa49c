/*
 * Holds a weight value with its current metric; create registers each new instance and its value
 * with ModelUpdater before returning it.
 */
package app.diet

class Weight private constructor(value: Float, metric: WeightMetric) : MetricConvertableField<WeightMetric>(value, metric) {
    override val metric: WeightMetric = MassUnit

    companion object FACTORY {
        fun create(value: Float, currentMetric: WeightMetric): Weight {
            val w = Weight(value, currentMetric)
            ModelUpdater.updateModel(w, value)
            return w
        }
    }
}
