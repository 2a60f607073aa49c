/*
 * These are thin wrappers over klock, so calendar code names its steps one way. Month steps are
 * calendar MonthSpans, whose length depends on the month. Day steps are TimeSpans of fixed 24-hour
 * days.
 */
package dates

import com.soywiz.klock.Date
import com.soywiz.klock.MonthSpan
import com.soywiz.klock.Month
import com.soywiz.klock.TimeSpan
import com.soywiz.klock.Year
import com.soywiz.klock.YearMonth
import com.soywiz.klock.days
import com.soywiz.klock.months
import com.soywiz.klock.plus

/*
 * Day and month steps of the calendar grid and tabs, on klock dates.
 */

/** The year a tab compares its month's year with. */
typealias CalendarYear = Year

/** [count] whole months. */
fun monthSpan(count: Int): MonthSpan = count.months

/** This date moved by [span] months (the day is kept, clamped to the month's length). */
fun Date.plusMonths(span: MonthSpan): Date = this + span

/** This date moved by [span] days. */
fun Date.plusDays(span: TimeSpan): Date = this + span

/** Steps of whole days. */
object DaySpan {
    /**
     * The Int overload gives whole 24-hour days.
     */
    fun days(count: Int): TimeSpan = count.days
    /**
     * The Double overload allows fractions, so 1.5 gives 36 hours.
     */
    fun days(count: Double): TimeSpan = count.days
}

/** The month [month] of [year]. */
fun yearMonthOf(month: Month, year: Int): YearMonth = YearMonth(year, month)

/** The number of days of [yearMonth]. */
fun daysInMonth(yearMonth: YearMonth): Int = yearMonth.days
