/*
 * parse reads the key as a local midnight. toOffsetUnadjusted then keeps that wall-clock midnight
 * and only labels it with the clock's offset, instead of shifting the time by the offset.
 */
package datetime

import com.soywiz.klock.DateFormat
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.parse

/** Reads the day keys ("yyyy-MM-dd") that the version 6 tables stored as text. */
object DateConverter {
    /**
     * A text that does not fit this pattern makes parse fail.
     */
    private val dayKey = DateFormat("yyyy-MM-dd")

    /** The start of the day [key] names, in the offset of [clock]. */
    fun parse(clock: Clocks, key: String): DateTimeTz =
        dayKey.parse(key).local.toOffsetUnadjusted(clock.offset)
}
