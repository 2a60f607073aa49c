/*
 * Sealed set of value holders: a weight with days, a count, fat with gender and days, or a flag. A
 * when over them can therefore be exhaustive.
 */
package app.weight2

import app.nutrition.FatPercent
import app.nutrition.Gender
import app.nutrition.WeightUnits

sealed interface WeightSeries {
  data class Point2(val value: WeightUnits, val days: Int) : WeightSeries
  data class DayCount(val count: Int) : WeightSeries
  data class FatTrend(val fat: FatPercent, val gender: Gender, val days: Int) : WeightSeries

  data class ToggleState(val enabled: Boolean) : WeightSeries
}
