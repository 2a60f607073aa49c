package app.entity

import app.model2.DbDay

/**
 * Macro and calorie goals for a day; isRecommended marks suggested values.
 */
data class DailyGoalsEntity(
  val date: DbDay,
  val caloriesGoal: Float,
  val carbsGoal: Float,
  val fatGoal: Float,
  val proteinGoal: Float,
  val isRecommended: Boolean,
  val _isAdvanced: Boolean?
) {
  // a missing flag counts as not advanced
  val isAdvanced: Boolean
    get() = this._isAdvanced ?: false

  companion object
}
