/*
 * Truncates a Date to the start of its day as a klock DateTime.
 */
package app.weight

import com.soywiz.klock.jvm.toDateTime
import java.util.Date

object DayStampMapper {
    fun toDayStamp(it: Date) = it.toDateTime().dateDayStart
}
