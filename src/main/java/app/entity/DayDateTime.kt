package app.entity

import app.model2.toEpochDouble
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.DateTime
import com.soywiz.klock.TimezoneOffset
import com.soywiz.klock.TimeSpan as KlockTimeSpan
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
   * Splits a DateTimeTz value into its instant, day and offset parts.
   */
  constructor(
    dateTimeTz: DateTimeTz
  ): this(
    DateTimeValue(dateTimeTz.utc.unixMillis),
    DbDay(dateTimeTz.local.date.encoded),
    TimeSpan(dateTimeTz.offset.time.millisecondsLong)
  )

  /**
   * Rebuilds the DateTimeTz from the epoch value and the stored offset in seconds.
   */
  fun toDateTimeTz(): DateTimeTz = DateTimeTz.utc(
    DateTime(dateTime.toEpochDouble()),
    TimezoneOffset(KlockTimeSpan(timeZoneOffset.seconds * 1000.0))
  )

  companion object
}
