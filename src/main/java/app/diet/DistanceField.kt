/*
 * Measurement field whose model unit is MinuteMetric and whose input arrives in a CountMetricBase
 * unit; it can only be built through the companion, because the constructor is private.
 */
package app.diet

class DistanceField private constructor(
    value: Float,
    countMetric: CountMetricBase,
) : MetricConvertableField<CountMetricBase>(value, countMetric) {

    override val metric: CountMetricBase = MinuteMetric

    /**
     * The copy is rebuilt from the model-unit value, so its last input is that value rather than
     * lastInputValue.
     */
    fun copy(): DistanceField {
        return create(value, currentMetric)
    }

    companion object {
        /**
         * The -1f default is the empty marker.
         */
        fun create(value: Float = -1f, currentMetric: CountMetricBase): DistanceField {
            return DistanceField(value, currentMetric).apply {
                ModelUpdater.updateModel(this, value)
            }
        }

        fun empty(currentMetric: CountMetricBase): DistanceField {
            return DistanceField(-1f, currentMetric)
        }
    }
}
