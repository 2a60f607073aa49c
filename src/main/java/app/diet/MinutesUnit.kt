/*
 * A singleton time unit. Converting to itself keeps the value, and converting to MinuteUnit
 * divides it by 60, so 90 becomes 1.5. Its equality and hash depend on the class alone.
 */
package app.diet

object MinutesUnit : TimeMetricBase() {
    override fun convert(
        value: Float,
        to: TimeMetricBase
    ): Float = when (to) {
        is MinutesUnit -> value
        is MinuteUnit -> value / 60f
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
