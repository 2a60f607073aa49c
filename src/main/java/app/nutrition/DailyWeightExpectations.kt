package app.nutrition

import app.model.DayNumber as a_2

/**
 * Records the goal type that applies on the given day.
 */
data class DailyWeightExpectations(
    val date: a_2,
    val expectations: GoalType
)
