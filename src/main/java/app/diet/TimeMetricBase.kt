/*
 * Sealed unit root for time units such as MinutesUnit, used by TimeField.
 */
package app.diet

sealed class TimeMetricBase : Metric<TimeMetricBase>()

// TimeField
