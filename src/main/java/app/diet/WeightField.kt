/*
 * Measurement field whose model unit is KilometerUnit and whose input comes in DistanceMetricBase
 * units. create passes the value through ModelUpdater, whereas withDefault (15f) and empty (-1f)
 * do not.
 */
package app.diet

class WeightField private constructor(
    value: Float,
    currentMetric: DistanceMetricBase,
) : MetricConvertableField<DistanceMetricBase>(value, currentMetric) {
    /**
     * With MileMetric as currentMetric, an input of 10 is stored as 16.0934.
     */
    override val metric: DistanceMetricBase = KilometerUnit

    fun copy(): WeightField {
        return create(value, currentMetric)
    }

    companion object {
        fun create(value: Float = -1f, currentMetric: DistanceMetricBase): WeightField {
            return WeightField(value, currentMetric).apply {
                ModelUpdater.updateModel(this, value)
            }
        }

        fun withDefault(currentMetric: DistanceMetricBase): WeightField {
            return WeightField(15f, currentMetric)
        }

        fun empty(currentMetric: DistanceMetricBase): WeightField {
            return WeightField(-1f, currentMetric)
        }
    }
}
