/*
 * Defines the actions the weight feature can emit: data classes carrying a changed value, plus
 * singleton commands with no payload. Each intent is also a WeightUpdate, so both kinds share one
 * supertype.
 */
package app.weight2

import time.DayDate as DateHelper
import app.diet.WeightMetric
import app.nutrition.FatPercent
import app.nutrition.WeightModel

interface WeightIntent : WeightUpdate {
  data class MetricChange(val metricWeight: WeightMetric) : WeightIntent
  data class WeightChange(val weight: WeightModel?) : WeightIntent
  data class FatChange(val fat: FatPercent?, val flag: Boolean) : WeightIntent
  data class DayChange(val day: DateHelper?) : WeightIntent
  data class WeightToggle(val weight: WeightModel?, val flag: Boolean) : WeightIntent
  object ResetAction: WeightIntent
  object SaveAction: WeightIntent
  object ClearAction: WeightIntent
  object DismissAction: WeightIntent
}
