/*
 * Stores a duration in milliseconds; the Double constructor and seconds convert through klock's
 * TimeSpan.
 */
package app.model2

import com.soywiz.klock.TimeSpan as KlockTimeSpan

data class TimeSpan(val unixMillis: Long) {
    constructor(d: Double) : this(KlockTimeSpan(d).millisecondsLong)

    val seconds: Double get() = KlockTimeSpan(unixMillis.toDouble()).seconds

    override fun toString() = "DBTimeSpan(unixMillis=$unixMillis)"
}
