/*
 * Describes one serving of a consumable: optional identifiers, metric amount and unit, unit count,
 * descriptions and its nutrient values.
 */
package app.nutrition

data class Serving (
    val id: Long?,
    val remoteId: Long?,
    val consumableVersionId: Long?,
    val metricServingAmount: Float?,
    val metricServingUnit: String,
    val numberOfUnits: Float,
    val servingDescription: String,
    val measurementDescription: String,
    val servingNutrients: ServingNutrients
)
