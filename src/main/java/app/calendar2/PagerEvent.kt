/*
 * Sealed set of events that the calendar pager sends to its listener; every one of them is also a
 * CalendarUpdate.
 */
package app.calendar2

sealed interface PagerEvent: CalendarUpdate {
    object ClearSelectionEvent : PagerEvent
    class SelectionModeEvent(val selectionMode: SelectionMode) : PagerEvent
    public class SelectionModeToggleEvent(val selectionMode: SelectionMode) :
        PagerEvent

    class ItemIndexEvent(val index: Int) : PagerEvent
    object SelectAllEvent: PagerEvent
    /**
     * Defaults to multi-select with SelectionMode.ALL when only the index is given.
     */
    class ItemSelectEvent(
        val index: Int,
        val multiSelect: Boolean = true,
        val selectionMode: SelectionMode = SelectionMode.ALL
    ) : PagerEvent
}
