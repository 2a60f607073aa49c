/*
 * Sealed unit root whose convert only takes LengthMetricBase targets.
 */
package app.diet

sealed class LengthMetricBase : Metric<LengthMetricBase>()
