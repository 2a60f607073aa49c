/*
 * Pairs an instant with the zone offset in force at that instant. Both are fixed when the object
 * is made, so a kept Clocks keeps its offset across a daylight-saving change.
 */
package datetime

import com.soywiz.klock.DateTime
import com.soywiz.klock.TimezoneOffset

/** The clock a stored day key is read against: the device's time-zone offset at [now]. */
class Clocks(val now: DateTime, val offset: TimezoneOffset) {
    /**
     * now is read once, so the offset belongs to that same instant.
     */
    companion object {
        /** The device clock as it stands now. */
        fun current(): Clocks = DateTime.now().let { Clocks(it, TimezoneOffset.local(it)) }
    }
}
