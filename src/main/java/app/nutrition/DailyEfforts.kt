/*
 * Pairs a DayNumber with one ActivityLevel value in an immutable record.
 */
package app.nutrition

import app.model.DayNumber

data class DailyEfforts(
    val date: DayNumber,
    val efforts: ActivityLevel
)
