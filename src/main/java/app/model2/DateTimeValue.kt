/*
 * Holds a stored instant in Unix milliseconds; the Double constructor converts through klock's
 * DateTime.
 */
package app.model2

import com.soywiz.klock.DateTime

data class DateTimeValue(val dateTime: Long) {
    val value: Long get() = dateTime

    constructor(d: Double) : this(DateTime(d).unixMillisLong)

    override fun toString() = "DBDatetime(dateTime=$dateTime)"
}
