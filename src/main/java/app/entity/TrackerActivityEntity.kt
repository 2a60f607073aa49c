/*
 * Holds a day's activity calories as a Float plus a Long createdAt value.
 */
package app.entity

import app.model2.DbDay

data class TrackerActivityEntity(
  val date: DbDay,
  val createdAt: Long,
  val activityCaloriesFitbit: Float
) {
  companion object
}
