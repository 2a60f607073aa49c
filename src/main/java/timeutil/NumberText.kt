/*
 * Drops the fraction only when truncating to Long loses nothing.
 */
package timeutil

/**
 * Prints a whole number without the ".0" that Double.toString adds, e.g. 1500.0 gives "1500"
 * and 0.5 gives "0.5".
 */
fun formatDecimal(value: Double): String {
    val whole = value.toLong()
    // NaN, infinities and values beyond Long's range never compare equal here, so they fall back
    // to Double.toString.
    return if (whole.toDouble() == value) whole.toString() else value.toString()
}
