package app.nutrition

import app.model.DayNumber as a_2

/**
 * Records one activity level for a given day.
 */
data class DailyEfforts(
    val date: a_2,
    val efforts: ActivityLevel
)
