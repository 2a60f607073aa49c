package app.model2

import com.soywiz.klock.DateTime

fun DbDay.toDayNumber(): Int = DateTime.fromUnix(dateTime).date.encoded

/**
 * Converts the stored Long back through f_2.b.f, the same conversion toDayNumber applies to DbDay.
 */
fun DateTimeValue.toEpochDouble(): Double {
    return DateTime.fromUnix(dateTime).unixMillis
}

/** The day-number conversions of [DbDay] under the object name the mappers call them by. */
object DateConversions {
    fun toDayNumber(date: DbDay): Int = date.toDayNumber()

    fun fromDayNumber(day: Int): DbDay = DbDay(day)
}

/** The stored day of a [time.DayDate] (the fat-percent mappers' model day). */
fun DayDate(day: time.DayDate): DbDay = DbDay(day.dayNumber)

/** The [time.DayDate] of a stored day. */
val DbDay.dayNumber: time.DayDate get() = time.DayDate(toDayNumber())
