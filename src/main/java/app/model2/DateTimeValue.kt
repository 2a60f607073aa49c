package app.model2

import r3.f_2

data class DateTimeValue(val dateTime: Long) {
    constructor(d: Double) : this(f_2.M(d))

    /**
     * The printed name differs from the class name; log readers should expect DBDatetime.
     */
    override fun toString() = "DBDatetime(dateTime=$dateTime)"
}
