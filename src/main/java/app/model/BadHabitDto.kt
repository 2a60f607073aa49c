package app.model

import app.nutrition.BadHabit

/**
 * `date` holds the value made by DateConversions.toDayNumber in BadHabitMapper.
 */
data class BadHabitDto(
    val date: r3.a_2,
    val badHabit: BadHabit.BadHabitValue
)
