/*
 * Pairs a DayNumber with a GoalType value held under the name expectations.
 */
package app.nutrition

import app.model.DayNumber

data class DailyWeightExpectations(
    val date: DayNumber,
    val expectations: GoalType
)
