package app.calendar2

import date.DateHelper
import date.DateOffsets
import date.MonthCount
import date.YearMonths
import kotlinx.coroutines.flow.FlowCollector

internal class PageFlowCollector(
    private val calendarState: CalendarState,
    private val onEvent: Function1<PagerEvent, Unit>
) : FlowCollector<Int> {

    /**
     * Converts a pager page into its month relative to [CalendarState]
     * and notifies the [PagerEvent] listener.
     */
    override suspend fun emit(value: Int) {
        // The page becomes a month count shifted by the range length from calendarState before it
        // is split into year and month.
        val adjustedIndex = DateOffsets.shift(calendarState.getRangeLength(), MonthCount.of(value))
        val yearMonth = YearMonths.of(
            DateHelper.yearOf(adjustedIndex),
            DateHelper.monthOf(adjustedIndex)
        )
        // The event carries the yearMonth value as its index, not the raw page number.
        onEvent.invoke(PagerEvent.ItemIndexEvent(yearMonth))
    }
}
