/*
 * Number field that keeps its value in a fixed model unit (metric) and remembers the last raw
 * input in the current unit (currentMetric). Input goes through setLastInput, which converts it
 * into value; setMetric converts the saved input again when the unit changes. -1f marks an empty
 * field and is never converted.
 */
package app.diet

abstract class MetricConvertableField<T : Metric<T>>(value: Float, currentMetric: T) {
    abstract val metric: T

    var currentMetric: T = currentMetric
        private set
    // Settable from outside too: readMeasure stores a template's default straight in the model unit.
    var value = value
    private var lastInput = value
    val lastInputValue: Float get() = lastInput

    fun setMetric(curMetric: T) {
        this.currentMetric = curMetric
        if (lastInput != -1f) {
            applyValue(lastInput)
        }
    }

    private fun applyValue(value: Float) {
        // Example: with KilometerUnit as the model unit and MileMetric as the current unit, an
        // input of 2 gives a value of 3.21868.
        this.value = currentMetric.convert(value, metric)
    }

    fun valueIn(metric: T): Float {
        return this.metric.convert(value, metric)
    }

    val isNegative: Boolean
        get() {
            return value < 0
        }

    fun setLastInput(value: Float) {
        lastInput = value
        if (value == -1f) {
            this.value = value
        } else {
            applyValue(value)
        }
    }

    /**
     * lastInput is left out, so fields with the same converted value are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as MetricConvertableField<*>
        if (currentMetric != other.currentMetric) return false
        if (metric != other.metric) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        var result = currentMetric.hashCode()
        result = 31 * result + metric.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    companion object
}
