/*
 * Renders one calendar month as a seven-column lazy grid. drawCalendar finds the page's month by
 * moving firstDay by the month span for rowIndex, remembers a Calendar set to that month, and
 * passes a CalendarGridBuilder's buildGrid to LazyVerticalGrid as its content. buildGrid emits
 * cells in a fixed order: weekday headers, blank leading cells, one cell per day, then blank
 * trailing cells, with both blank counts taken from that Calendar. Each day cell reads dayData to
 * decide whether it is empty or marked, and forwards clicks to onDayClick through a remembered
 * DayClickAction.
 */
package app.calendar2

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.util.Calendar
import java.util.Locale
import app.ui.controls.TextLabel as AppText
import app.calendar2.NutrientsState as DayData
import com.soywiz.klock.Date as DateHelper
import dates.DaySpan
import dates.daysInMonth
import dates.monthSpan
import dates.plusDays
import dates.plusMonths
import dates.yearMonthOf

class CalendarGridContent(
    private val firstDay: DateHelper,
    private val dayData: Map<DateHelper, DayData>,
    private val startOffset: DateHelper,
    private val endOffset: DateHelper,
    private val showToday: Boolean,
    private val showSelected: Boolean,
    private val onDayClick: ((DateHelper) -> Unit)?,
    private val headers: Array<String>
) {
    @Composable
    fun drawCalendar(rowIndex: Int, selected: Boolean) {
        val monthOffset = monthSpan(rowIndex)
        val targetDay = firstDay.plusMonths(monthOffset)
        val locale = Locale.getDefault()
        // Calendar set to the page's month, rebuilt when the locale or the page changes
        val firstDayCal = remember(locale, rowIndex) {
            // Calendar.getInstance() reads the default locale and time zone when it is created,
            // which is why the locale is one of the remember keys.
            val c = Calendar.getInstance()
            c.setToFirstOfMonth(yearMonthOf(targetDay.month, targetDay.year))
        }
        val gridContent = CalendarGridBuilder(
            headers = headers,
            calendar = firstDayCal,
            dayIndex = targetDay,
            dayData = dayData,
            startOffset = startOffset,
            endOffset = endOffset,
            showToday = showToday,
            showSelected = showSelected,
            onDayClick = onDayClick
        )::buildGrid
        // Seven fixed columns, one per weekday, so every run of seven cells forms a row, and seven
        // headers fill exactly the first row.
        LazyVerticalGrid(
            columns = GridCells.Fixed(7),
            content = gridContent
        )
    }

    class CalendarGridBuilder(
        private val headers: Array<String>,
        private val calendar: Calendar,
        private val dayIndex: DateHelper,
        private val dayData: Map<DateHelper, DayData>,
        private val startOffset: DateHelper,
        private val endOffset: DateHelper,
        private val showToday: Boolean,
        private val showSelected: Boolean,
        private val onDayClick: ((DateHelper) -> Unit)?
    ) {
        fun buildGrid(grid: LazyGridScope) {
            // Header cells come first; WeekdayLabel gets the same array, so every index from 0
            // until headers.size is in range.
            grid.items(
                count = headers.size,
                itemContent = { index -> WeekdayLabel(headers)(this, index) }
            )
            // These content-less items only take up cells; for example, an offset of 3 puts three
            // blank cells before the first day, so that day sits in the fourth column when there
            // are seven headers.
            grid.items(
                count = calendar.firstDayOffset(),
                itemContent = { }
            )
            grid.items(
                count = daysInMonth(
                    yearMonthOf(
                        dayIndex.month,
                        dayIndex.year
                    )
                ),
                key = DayLabelFormatter(dayIndex, dayData)::invoke,
                itemContent = { index ->
                    DayCellItem(
                        dayIndex,
                        dayData,
                        startOffset,
                        endOffset,
                        showToday,
                        showSelected,
                        onDayClick
                    )(this, index)
                }
            )

            grid.items(
                count = calendar.trailingDays(),
                itemContent = { }
            )
        }
    }

    class WeekdayLabel(
        private val headers: Array<String>
    ) {
        @Composable operator fun invoke(scope: LazyGridItemScope, index: Int): Unit {
            return AppText(
                text = headers[index],
                textAlign = TextAlign.Center
            )
        }
    }


    class DayLabelFormatter(
        private val dayIndex: DateHelper,
        private val dayData: Map<DateHelper, DayData>
    ) {
        operator fun invoke(index: Int): String {
            val dayOffset = DaySpan.days(index.toDouble())
            // The position becomes a span of days from dayIndex: index 0 gives dayIndex itself,
            // and index 5 gives the date five days later.
            val currentIndex = dayIndex.plusDays(dayOffset)
            // The key also embeds the day's data through its string form, so a change in that
            // entry gives the cell a new key.
            return "day item $currentIndex at pos: $index with data ${dayData[currentIndex]}"
        }
    }

    class DayCellItem(
        private val dayIndex: DateHelper,
        private val dayData: Map<DateHelper, DayData>,
        private val startOffset: DateHelper,
        private val endOffset: DateHelper,
        private val showToday: Boolean,
        private val showSelected: Boolean,
        private val onDayClick: ((DateHelper) -> Unit)?
    ) {
        @Composable operator fun invoke(scope: LazyGridItemScope, index: Int): Unit {
            val dayOffset = DaySpan.days(index)
            // This uses the same date derivation as DayLabelFormatter, so a cell's key and its
            // content refer to the same date.
            val currentIndex = dayIndex.plusDays(dayOffset)
            // isEmpty holds when dayData has no entry for the date, and isMarked only when an
            // entry exists with hasNutrients true; isStart and isEnd compare the date by equality.
            return invokeCalendarItem(
                padding = 0.dp,
                dayNumber = currentIndex.day,
                isStart = currentIndex == startOffset,
                isEmpty = dayData[currentIndex] == null,
                isDisabled = false,
                isMarked = dayData[currentIndex]?.hasNutrients ?: false,
                isEnd = currentIndex == endOffset,
                showToday = showToday,
                showSelected = showSelected,
                onClick = remember(onDayClick, currentIndex) {
                    DayClickAction(
                        onDayClick,
                        currentIndex
                    )::invoke
                }
            )
        }

        private class DayClickAction(
            private val onDayClick: ((DateHelper) -> Unit)?,
            private val day: DateHelper
        ) {
            /**
             * Does nothing when onDayClick is null.
             */
            operator fun invoke() {
                onDayClick?.invoke(day)
            }
        }
    }
}
