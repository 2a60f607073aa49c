/*
 * Sealed base for weight metrics; goalMetricFor picks one per country.
 */
package app.diet

sealed class WeightMetric : Metric<WeightMetric>() {
}
