/*
 * Pairs a day number with the bad habit value recorded for it.
 */
package app.model

import app.nutrition.BadHabit

data class BadHabitDto(
    val date: DayNumber,
    val badHabit: BadHabit.BadHabitValue
)
