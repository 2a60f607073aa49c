/*
 * Rounds a java Date down to its day start through Timestamp, so 14:30 UTC becomes 00:00 UTC of
 * that day.
 */
package app.time

import java.util.Date

/**
 * Moves a date to the start of its day, the form in which days are stored ([Timestamp.normalized]).
 */
object DateNormalizer {
    @JvmStatic
    fun normalize(date: Date): Date = Date(Timestamp.of(date.time).normalized().toMillis())
}
