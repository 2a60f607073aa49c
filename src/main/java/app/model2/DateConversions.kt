package app.model2

import com.soywiz.klock.DateTime

fun DbDay.toDayNumber(): Int = DateTime.fromUnix(dateTime).date.encoded

/**
 * Converts the stored Long back through f_2.b.f, the same conversion toDayNumber applies to DbDay.
 */
fun DateTimeValue.toEpochDouble(): Double {
    return DateTime.fromUnix(dateTime).unixMillis
}
