/*
 * Wraps unix milliseconds behind a private constructor, so instances come only from of or
 * normalized.
 */
package app.time

import com.soywiz.klock.DateTime

/**
 * A point in time in unix milliseconds, as the version 5 to 6 migration reads the stored activity
 * dates; normalized() moves it to the start of its (UTC) day, the form in which days are stored.
 */
class Timestamp private constructor(private val millis: Long) {
    /**
     * klock works through a Double. For example, 90,000,000 ms, which is one day and one hour,
     * becomes 86,400,000.
     */
    fun normalized(): Timestamp = Timestamp(DateTime(millis.toDouble()).dateDayStart.unixMillisLong)

    fun toMillis(): Long = millis

    companion object {
        fun of(millis: Long): Timestamp = Timestamp(millis)
    }
}
