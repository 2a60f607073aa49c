/*
 * Pairs a day with one bad-habit value and gives the pair value equality, so two records with the
 * same date and habit compare equal and hash alike.
 */
package app.nutrition

import time.DayDate as DateHelper

class BadHabit(
    private val date: DateHelper,
    val badHabitValue: BadHabitValue
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BadHabit) return false

        if (date != other.date) return false
        return badHabitValue == other.badHabitValue
    }

    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + badHabitValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "BadHabit(date=$date, badHabitValue=$badHabitValue)"
    }

    /**
     * EMPTY and NONE are distinct constants, so equals treats a record holding one as different
     * from a record holding the other.
     */
    enum class BadHabitValue {
        EMPTY, NONE, BAD_REST,  SWEET_TOUCH, HAVE_MANY_SODA, LOVE_SALTY, MIDNIGHT_SHACKS
    }
}
