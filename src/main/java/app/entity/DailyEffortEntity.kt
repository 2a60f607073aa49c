/*
 * Holds one PhysicalActivity value tied to a single DbDay date.
 */
package app.entity

import app.model2.DbDay
import app.model2.PhysicalActivity

data class DailyEffortEntity(
  val date: DbDay,
  val physicalActivity: PhysicalActivity
) {
  companion object
}
