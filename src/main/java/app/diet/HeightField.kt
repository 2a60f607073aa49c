/*
 * Height measurement field whose model unit is IdentityUnit. Only the companion can build it:
 * create runs the value through ModelUpdater, while withDefault starts at 10f.
 */
package app.diet

class HeightField private constructor(
    value: Float,
    heightMetric: HeightMetricBase,
) : MetricConvertableField<HeightMetricBase>(value, heightMetric) {
    override val metric: HeightMetricBase = IdentityUnit

    /**
     * Rebuilt from the model-unit value, so the copy's last input is that value.
     */
    fun copy(): HeightField {
        return create(value, currentMetric)
    }

    companion object {
        fun create(value: Float = -1f, currentMetric: HeightMetricBase): HeightField {
            return HeightField(value, currentMetric).apply {
                ModelUpdater.updateModel(this, value)
            }
        }

        /**
         * Skips ModelUpdater, unlike create.
         */
        fun withDefault(currentMetric: HeightMetricBase): HeightField {
            return HeightField(10f, currentMetric)
        }
    }
}
