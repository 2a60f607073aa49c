/*
 * Sealed unit root for the units that MileMetric and WeightField convert between.
 */
package app.diet

sealed class DistanceMetricBase : Metric<DistanceMetricBase>()

// WeightField
