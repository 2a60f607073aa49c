/*
 * Holds a UTC offset in milliseconds and derives whole minutes, a sign, hour and minute parts, and
 * a zone label from it. zoneName is "UTC" for a zero offset and otherwise "GMT" plus a sign and
 * hhmm.
 */
package time

import java.io.Serializable
import kotlin.math.abs
import timeutil.LocalZone
import timeutil.padNumber

// Offset stored in milliseconds.
@JvmInline
value class TimeZoneUtils(val value: Double) : Comparable<TimeZoneUtils>, Serializable {
    companion object UtcOffsetFactory {
        fun fromMillis(millis: Double): TimeZoneUtils {
            return TimeZoneUtils(millis)
        }

        fun fromLocalTime(time: Double) = offsetOf(LocalZone.offsetAt(time))
    }

    val totalMinutes: Double get() = value / 60000
    val totalMinutesInt: Int get() = totalMinutes.toInt()
    /**
     * Returns the absolute whole minutes, not hours, which hoursPart and minutesPart split. For
     * example, −19800000 ms is −330 minutes, giving 330, so 5 and 30.
     */
    private val absHours: Int get() {
        return abs(totalMinutes.toInt())
    }
    val isNonNegative: Boolean
        get() = value >= 0.0
    val duration: DayMath get() = DayMath.fromMilliseconds(value)
    val hoursPart: Int get() {
        return absHours / 60
    }
    val minutesPart: Int get() {
        return absHours % 60
    }

    override fun compareTo(other: TimeZoneUtils): Int = value.compareTo(other.value)

    val zoneName: String get() {
        val sign = if (isNonNegative) "+" else "-"
        val hoursString = padNumber(hoursPart, 2)
        val minutesString = padNumber(minutesPart, 2)

        // A zero offset compares equal to DayMath.fromMinutes(0.0) and yields "UTC". The −330
        // minute example yields "GMT-0530".
        return if (duration == DayMath.fromMinutes(0.0)) "UTC" else "GMT" + sign + hoursString + minutesString
    }
}
