/*
 * Records one water intake by id, day, time and millilitres, and turns it into a WaterIntakeDto
 * through Requestable.
 */
package app.entity

import app.activity.Requestable
import com.soywiz.klock.DateTime
import app.model.WaterIntakeDto
import app.model2.DateTimeValue
import app.model2.DbDay

data class WaterIntakeEntity(
  val id: Long,
  val date: DbDay,
  val time: DateTimeValue,
  val ml: Float
) : Requestable<WaterIntakeDto> {

  /**
   * DateTime.fromUnix reads each dateTime value as Unix epoch milliseconds to build the klock
   * dates.
   */
  fun toRequest() = WaterIntakeDto(
    id = this.id,
    date = DateTime.fromUnix(date.dateTime),
    time = DateTime.fromUnix(time.dateTime),
    ml = ml
  )

  override fun toModel() = toRequest()

  companion object
}
