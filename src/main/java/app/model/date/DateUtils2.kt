/*
 * Compares, hashes and prints stored day numbers; equality and hash are the plain Int ones, so
 * equal days always hash alike.
 */
package app.model.date

import org.threeten.bp.LocalDate

/**
 * Helpers over a stored date, the number of days since 1970-01-01, for the DTOs' equality, hash
 * and text.
 */
object DateUtils2 {
    fun isSameDate(first: Int, second: Int): Boolean = first == second

    fun hashDate(date: Int): Int = date.hashCode()

    /** The ISO date, e.g. 19723 gives 2024-01-01. */
    fun formatDate(date: Int): String = LocalDate.ofEpochDay(date.toLong()).toString()
}
