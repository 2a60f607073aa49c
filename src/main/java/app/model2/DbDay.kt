/*
 * Stores a day as epoch milliseconds. The Double and Int constructors move the value to the start
 * of its day through klock, so every time within one day gives the same value.
 */
package app.model2

import com.soywiz.klock.DateTime
import com.soywiz.klock.jvm.toDateTime
import java.util.Date

/**
 * Represents a day in the db.
 */
data class DbDay(val dateTime: Long) {

    constructor(d: Double) : this(DateTime(d).dateDayStart.unixMillisLong)
    /**
     * Inverse of toDayNumber: takes the encoded value of a klock Date.
     */
    constructor(i: Int) : this(com.soywiz.klock.Date(i).dateTimeDayStart.unixMillisLong)

    constructor(dateTime: Date) : this(
        (
            dateTime.toDateTime().local.local
        ).unixMillis
    )

    fun epochValue(): Long = dateTime

    override fun toString() = "DBDay(dateTime=$dateTime)"
}
