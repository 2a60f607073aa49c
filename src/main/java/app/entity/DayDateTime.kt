package app.entity

import app.model2.DateConversions
import app.model2.DateTimeValue
import app.model2.DbDay
import app.model2.TimeSpan

/**
 * Holds instant, day and offset separately so the day keeps the user's local zone.
 */
data class DayDateTime(
  val dateTime: DateTimeValue,
  val day: DbDay,
  val timeZoneOffset: TimeSpan
) {
  /**
   * Splits an r3.j value into its instant, day and offset parts.
   */
  constructor(
    dateTimeTz: r3.j
  ): this(
    DateTimeValue(dateTimeTz.q()),
    DbDay(r3.f_2.v(dateTimeTz.e())),
    TimeSpan(r3.z_2.j(dateTimeTz.j()))
  )

  /**
   * Rebuilds r3.j from the epoch value and the stored offset in seconds.
   */
  fun toDateTimeTz(): r3.j = r3.j.c_3.e(
    DateConversions.toEpochDouble(dateTime),
    r3.a0_2.a(timeZoneOffset.seconds)
  )

  companion object
}
