/*
 * Converts between klock day numbers and consecutive month indices, gives the first and last day
 * of a month, and returns the default locale's month and weekday names. DateRanges builds on
 * these. It turns a day into its month index, steps that index six months each way, and converts
 * the end months back into day numbers with firstDayOf and lastDayOf. monthCountFromStart and
 * monthCountFromEnd compare a month with those ends in the same index space.
 */
package app.date

import com.soywiz.klock.Date
import com.soywiz.klock.Month
import java.text.DateFormatSymbols
import java.util.Calendar

/*
 * The calendar numbers months consecutively: a month index is `year * 12 + month0`, so the month
 * after December 2024 (24299) is January 2025 (24300). Days are klock-encoded day numbers, the
 * keys the diary and the goals use.
 */

/** The month index of the day [date] (a klock-encoded day number). */
fun monthIndexOf(date: Int): Int = Date(date).let { it.year * 12 + it.month.index0 }

/** The year of the month [monthIndex]. */
fun yearOf(monthIndex: Int): Int = monthIndex / 12

/** The month of the year of [monthIndex]. */
fun monthOf(monthIndex: Int): Month = Month[monthIndex % 12 + 1]

/** The month of the year of [monthIndex], counted from 0 (January). */
fun monthOfYear(monthIndex: Int): Int = monthIndex % 12

/** The day number of the first day of [monthIndex]. */
fun firstDayOf(monthIndex: Int): Int = Date(yearOf(monthIndex), monthOf(monthIndex), 1).encoded

/** The day number of the last day of [monthIndex]. */
fun lastDayOf(monthIndex: Int): Int =
    Date(yearOf(monthIndex), monthOf(monthIndex), monthOf(monthIndex).days(yearOf(monthIndex))).encoded

/** The twelve month names of the default locale, January first. */
fun monthNames(): List<String> = DateFormatSymbols.getInstance().months.take(12)

/** The short weekday names of the default locale, starting on its first day of the week. */
fun weekdayNames(): List<String> {
    val names = DateFormatSymbols.getInstance().shortWeekdays
    // Example with Monday as the first day (Calendar.MONDAY is 2): position 0 reads index
    // (2-1+0)%7+1 = 2, Monday, and position 6 reads (1+6)%7+1 = 1, Sunday.
    val first = Calendar.getInstance().firstDayOfWeek
    // shortWeekdays is indexed by Calendar.SUNDAY (1) .. Calendar.SATURDAY (7).
    return List(7) { names[(first - 1 + it) % 7 + 1] }
}

/** A span of whole days, both ends inclusive, as day numbers. */
data class DateRange(val start: Int, val end: Int)

/** The ranges of days the calendar loads its data for, and where a month lies in one. */
object DateRanges {
    /** Months loaded on either side of the month a range is built around. */
    private const val MONTHS_AROUND = 6

    /** The range from [MONTHS_AROUND] months before the month of [date] to as many after it. */
    fun containing(date: Int): DateRange {
        // Example: a day in March 2025 has index 2025*12+2 = 24302.
        val month = monthIndexOf(date)
        // Continuing the example, the range runs from month 24296, 1 September 2024, to month
        // 24308, 30 September 2025. That is 13 months, and March 2025 lies 6 months from each end.
        return DateRange(firstDayOf(month - MONTHS_AROUND), lastDayOf(month + MONTHS_AROUND))
    }

    /** How many months [month] lies after the first month of [range]. */
    fun monthCountFromStart(range: DateRange, month: Int): Int = month - monthIndexOf(range.start)

    /** How many months [month] lies before the last month of [range]. */
    fun monthCountFromEnd(range: DateRange, month: Int): Int = monthIndexOf(range.end) - month
}
