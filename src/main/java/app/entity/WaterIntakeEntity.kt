package app.entity

import app.activity.Requestable
import app.model.WaterIntakeDto
import app.model2.DateTimeValue
import app.model2.DbDay

/**
 * A single intake, keyed by id, that keeps both its day and its exact time.
 */
data class WaterIntakeEntity(
  val id: Long,
  val date: DbDay,
  val time: DateTimeValue,
  val ml: Float
) : Requestable {

  /**
   * Date and time go through the same formatter as separate fields.
   */
  override fun toRequest() = WaterIntakeDto(
    id = this.id,
    date = r3.f_2.b.f(date.dateTime),
    time = r3.f_2.b.f(time.dateTime),
    ml = ml
  )

  companion object
}
