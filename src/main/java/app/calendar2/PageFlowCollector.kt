package app.calendar2

import app.date.monthOfYear
import app.date.yearOf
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
        val adjustedIndex = calendarState.rangeLength + value
        val yearMonth = yearOf(adjustedIndex) * 12 + monthOfYear(adjustedIndex)
        // The event carries the yearMonth value as its index, not the raw page number.
        onEvent.invoke(PagerEvent.ItemIndexEvent(yearMonth))
    }
}
