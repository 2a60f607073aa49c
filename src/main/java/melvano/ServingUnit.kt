/*
 * Models serving units as a closed set: metric units carry their own multiplier, non-metric ones
 * report 1, and NoUnit is one shared instance with fixed values.
 */
package melvano

sealed class ServingUnit {
    abstract val name: String
    abstract val defaultQuantity: Float
    abstract val metricMultiplier: Float

    data class Metric(
        override val name: String,
        override val defaultQuantity: Float,
        override val metricMultiplier: Float,
    ) : ServingUnit()

    data class NonMetric(
        override val name: String,
        override val defaultQuantity: Float,
    ) : ServingUnit() {
        /**
         * Declared in the body, so data-class equals, hashCode and copy ignore it.
         */
        private val multiplier = 1f
        override val metricMultiplier: Float
            get() = multiplier
    }

    // No serving unit
    object NoUnit : ServingUnit() {
        private const val NAME = ""
        private const val QUANTITY = 1f
        private const val MULTIPLIER = -1f

        override val name: String = NAME
        override val defaultQuantity: Float = QUANTITY
        override val metricMultiplier: Float = MULTIPLIER
    }
}
