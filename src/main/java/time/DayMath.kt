/*
 * Holds a duration in milliseconds as a Double and converts it to days, hours and minutes. It
 * supports sign, addition, subtraction, integer scaling and ordering. The factory converts other
 * units into milliseconds through fromMilliseconds, which hands back the shared ZERO for zero.
 */
package time

import java.io.Serializable
import timeutil.formatDecimal

// Duration stored in milliseconds.
@JvmInline
value class DayMath(val value: Double) : Comparable<DayMath>, Serializable {
    /**
     * 86400000 is 24·60·60·1000, so 43200000 ms gives 0.5 days.
     */
    val days: Double get() = value / 86400000

    val hours: Double get() = value / 3600000

    val minutes: Double get() = value / 60000

    /**
     * Kotlin's toInt truncates toward zero and clamps values outside the Int range.
     */
    val millisecondsInt: Int get() = value.toInt()

    val millisecondsLong: Long get() = value.toLong()

    operator fun unaryMinus(): DayMath = DayMath(-value)

    operator fun unaryPlus(): DayMath = DayMath(value)

    operator fun plus(other: DayMath): DayMath = DayMath(value + other.value)

    /**
     * Defined through negation, so 5000 − 2000 becomes 5000 + (−2000), which is 3000.
     */
    operator fun minus(other: DayMath): DayMath = this + (-other)

    operator fun times(scale: Int): DayMath = DayMath(value * scale)

    /**
     * Double.compareTo ranks −0.0 below 0.0 and NaN above everything.
     */
    override fun compareTo(other: DayMath): Int = value.compareTo(other.value)

    override fun toString(): String {
        return formatDecimal(value) + "ms"
    }

    companion object DurationFactory {
        val ZERO = DayMath(0.0)
        private val NIL = DayMath(Double.NaN)
        private val unitSteps = listOf(60, 60, 24)

        fun fromDays(days: Double): DayMath = fromMilliseconds(days * 86400000)

        fun fromHours(hours: Double): DayMath = fromMilliseconds(hours * 3600000)

        fun fromMilliseconds(milliseconds: Double): DayMath =
            if (milliseconds == 0.0) ZERO else DayMath(milliseconds)

        fun fromMinutes(minutes: Double): DayMath = fromMilliseconds(minutes * 60000)

        fun fromSeconds(seconds: Double): DayMath = fromMilliseconds(seconds * 1000)
    }
}
