/*
 * Converts bad habit entries to DTOs and DTOs to models, carrying the habit value unchanged and
 * converting only the date.
 */
package app.model

import app.entity.BadHabitEntry
import app.model2.DateConversions
import app.nutrition.BadHabit
import time.DayDate

fun BadHabitEntry.toDto(): BadHabitDto = BadHabitDto(
    date = DateConversions.toDayNumber(date),
    badHabit = badHabit
)

fun BadHabitDto.toModel(): BadHabit = BadHabit(
    date = DayDate(date),
    badHabitValue = badHabit
)
