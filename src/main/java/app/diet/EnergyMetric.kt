/*
 * Sealed base for energy metrics, typed to itself through Metric.
 */
package app.diet

sealed class EnergyMetric : Metric<EnergyMetric>() {
}
