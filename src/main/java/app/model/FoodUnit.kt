/*
 * Models a food's serving unit as either metric or non-metric, each marked as default or not, and
 * converts it to the quick-food editor's ServingUnit.
 */
package app.model

import app.activity.DomainEntity
import melvano.ServingUnit

sealed class FoodUnit : DomainEntity {

    abstract val isDefault : Boolean

    /** The serving unit the quick-food editor works with. */
    abstract fun toDomain(): ServingUnit

    data class Metric(
        val name: String,
        val defaultQuantity: Float,
        val nutrientsMultiplier: Float,
        override val isDefault : Boolean
    ) : FoodUnit() {
        override fun toDomain(): ServingUnit.Metric = ServingUnit.Metric(name, defaultQuantity, nutrientsMultiplier)
    }

    data class NonMetric(
        val name: String,
        val defaultQuantity: Float,
        val nutrientsMultiplier: Float,
        override val isDefault : Boolean
    ) : FoodUnit() {
        /**
         * The non-metric conversion keeps only the name and default quantity, so
         * nutrientsMultiplier does not reach the ServingUnit.
         */
        override fun toDomain(): ServingUnit.NonMetric = ServingUnit.NonMetric(name, defaultQuantity)
    }

}
