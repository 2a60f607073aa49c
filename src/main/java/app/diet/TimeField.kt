/*
 * Time measurement field whose model unit is MinutesUnit. create runs the value through
 * ModelUpdater, while withDefault (30f) and empty (-1f) build the field directly.
 */
package app.diet

class TimeField private constructor(
    value: Float,
    currentMetric: TimeMetricBase,
) : MetricConvertableField<TimeMetricBase>(value, currentMetric) {
    override val metric: TimeMetricBase = MinutesUnit

    /**
     * Rebuilt from the model-unit value, so the copy's last input is that value, not
     * lastInputValue.
     */
    fun copy(): TimeField {
        return create(value, currentMetric)
    }

    companion object {
        fun create(value: Float = -1f, currentMetric: TimeMetricBase): TimeField {
            return TimeField(value, currentMetric).apply {
                ModelUpdater.updateModel(this, value)
            }
        }

        fun withDefault(currentMetric: TimeMetricBase): TimeField {
            return TimeField(30f, currentMetric)
        }

        fun empty(currentMetric: TimeMetricBase): TimeField {
            return TimeField(-1f, currentMetric)
        }
    }
}
