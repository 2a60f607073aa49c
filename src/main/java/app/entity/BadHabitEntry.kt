package app.entity

import app.model2.DbDay
import app.nutrition.BadHabit

/**
 * One bad habit answered for a day (table `bad_habits`); a day may hold several.
 */
data class BadHabitEntry(
    val id: Long,
    val date: DbDay,
    val badHabit: BadHabit.BadHabitValue
)

/** The name the profile data source uses for [BadHabitEntry]. */
typealias BadHabitsEntity = BadHabitEntry
