package app.model2

import r3.f_2

fun DbDay.toDayNumber(): Int = f_2.v(f_2.b.f(dateTime))

/**
 * Converts the stored Long back through f_2.b.f, the same function toDayNumber applies to DbDay.
 */
fun DateTimeValue.toEpochDouble(): Double {
    return f_2.b.f(dateTime)
}
