/*
 * Wraps an encoded klock day number in an inline class, so at runtime it is an Int. The date
 * property decodes the number on every access.
 */
package time

import com.soywiz.klock.Date

/**
 * One calendar day, held as its day number: the encoded value of a klock [Date]
 * (the Int that `DateTime.date.encoded` gives and the DTOs store).
 */
@JvmInline
value class DayDate(val dayNumber: Int) {

    /** The klock date this day number encodes. */
    val date: Date get() = Date(dayNumber)

    /**
     * Prints the decoded date, not the raw number.
     */
    override fun toString(): String = date.toString()
}
