package app.entity

import app.activity.Requestable
import com.soywiz.klock.DateTime
import app.model.WaterGoalDto
import app.model2.DbDay

/**
 * Daily water goal, sent as a WaterGoalDto with the date built by DateTime.fromUnix.
 */
data class WaterGoalEntity(
  val date: DbDay,
  @get:JvmName("getWaterGoalMl")
  val waterGoal: Float
) : Requestable<WaterGoalDto> {

  /**
   * Only the date and goal are sent.
   */
  fun toRequest(): WaterGoalDto =
    WaterGoalDto(
      date = DateTime.fromUnix(date.dateTime),
      waterGoal = this.waterGoal
    )

  override fun toModel() = toRequest()

  companion object
}
