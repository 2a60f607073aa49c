/*
 * Pairs a DayNumber with the activity level recorded for that day.
 */
package app.model

data class DailyEffortDto(
    val date: DayNumber,
    val effort: ActivityLevel
)
