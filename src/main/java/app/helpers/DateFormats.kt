/*
 * Date helpers for formatting days and times, checking whether two dates fall on the same day in
 * the system zone, and counting whole days. The formatters are file-level instances that every
 * call reuses.
 */
package app.helpers

import android.content.Context
import android.text.format.DateFormat
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The default locale is read once, when the file is first loaded.
 */
private var dayFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

fun Date.formatDay(): String {
    return dayFormat.format(this)
}

fun Date.isSameDay(anotherDate: Date) =
        Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate() ==
                Instant.ofEpochMilli(anotherDate.time).atZone(ZoneId.systemDefault()).toLocalDate()

fun Date.daysBetween(dayFrom: Date): Long {
    // Both times are shifted by the current zone offset before flooring to days, so local calendar
    // days are counted. For example, 01:00 against 23:00 the evening before gives 1. Both dates
    // use today's offset.
    val f1 = time + TimeZone.getDefault().getOffset(System.currentTimeMillis())
    val millisPerDay = 86400000L
    val f2 = dayFrom.time + TimeZone.getDefault().getOffset(System.currentTimeMillis())
    return f1 / millisPerDay - f2 / millisPerDay
}

private val calendar = Calendar.getInstance()
private val time24Format = SimpleDateFormat("HH:mm", Locale.getDefault())
private val time12Format = SimpleDateFormat("hh:mm a", Locale.getDefault())

fun Date.formatTime(context: Context): String {
    // Follows the device's 12/24-hour setting.
    val formatter = if (DateFormat.is24HourFormat(context)) time24Format else time12Format
    return formatter.format(time)
}

/** Moves the calendar to the start of its day (midnight, no seconds or milliseconds), so days compare and store whole. */
fun Calendar.dateOnly(): Calendar = apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}
