/*
 * A holder that cannot be instantiated and is used only through its companion. fromDate takes the
 * local wall-clock millis and lets DbDay derive the stored value.
 */
package datetime

import app.model2.DbDay
import com.soywiz.klock.DateTimeTz

/** Time values in the form the database stores them. */
class Amount private constructor() {
    /**
     * fromDate's result is DbDay's dateTime, not the millis passed in.
     */
    companion object {
        /** The stored day of [date]: the start of its local calendar day, in unix millis. */
        fun fromDate(date: DateTimeTz): Long = DbDay(date.local.unixMillis).dateTime
    }
}
