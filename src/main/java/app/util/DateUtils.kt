package app.util

import com.soywiz.klock.DateTime
import java.util.Date

/** Conversions between klock times and java.util dates. */
object DateUtils {
    /** The same instant as a [Date]. */
    fun toDate(dateTime: DateTime): Date = Date(dateTime.unixMillisLong)
}
