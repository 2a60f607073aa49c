package app.entity

import app.activity.Requestable
import app.model.WaterGoalDto
import app.model2.DbDay

/**
 * Daily water goal, sent as a WaterGoalDto with the date formatted by r3.f_2.b.f.
 */
data class WaterGoalEntity(
  val date: DbDay,
  val waterGoal: Float
) : Requestable {

  /**
   * Only the date and goal are sent.
   */
  override fun toRequest(): WaterGoalDto =
    WaterGoalDto(
      date = r3.f_2.b.f(date.dateTime),
      waterGoal = this.waterGoal
    )

  companion object
}
