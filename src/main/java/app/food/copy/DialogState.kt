/*
 * Names the copy sheet's two steps: the day calendar and that day's entries.
 */
package app.food.copy

/**
 * The copy sheet's step: picking the day to copy from, or picking that day's entries.
 */
enum class DialogState {
    CALENDAR,
    CONSUMABLES,
}
