/*
 * The same enum also serves as CalendarTab, so each tab maps to one of these modes.
 */
package app.calendar2

/**
 * Which days the month pager lets the user pick: days with food, days with activity, or any day.
 */
enum class SelectionMode {
    FOOD,
    ACTIVITY,
    ALL,
}
