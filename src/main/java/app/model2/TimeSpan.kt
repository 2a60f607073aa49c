package app.model2

import r3.x_2

/**
 * Stored and converted as the raw Long unixMillis; seconds is derived on every read.
 */
data class TimeSpan(val unixMillis: Long) {
    constructor(d: Double) : this(x_2.v(d))

    val seconds: Double get() = x_2.b.c(unixMillis)

    override fun toString() = "DBTimeSpan(unixMillis=$unixMillis)"
}
