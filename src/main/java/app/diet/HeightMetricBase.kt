/*
 * Sealed unit root for height units such as IdentityUnit, used by HeightField.
 */
package app.diet

sealed class HeightMetricBase : Metric<HeightMetricBase>()
