/*
 * Each call is delegated unchanged, so both objects always agree on the equality, hash and ISO
 * text of a day.
 */
package app.model.time

import app.model.date.DateUtils2 as DayHelpers

/**
 * The same day-number helpers as [app.model.date.DateUtils2] under the names the height DTO
 * uses.
 */
object DateUtils2 {
    fun areEqual(first: Int, second: Int): Boolean = DayHelpers.isSameDate(first, second)

    fun hashOf(date: Int): Int = DayHelpers.hashDate(date)

    fun describe(date: Int): String = DayHelpers.formatDate(date)
}
