/*
 * Sealed unit root whose convert only takes count units such as MinuteMetric.
 */
package app.diet

sealed class CountMetricBase : Metric<CountMetricBase>()
