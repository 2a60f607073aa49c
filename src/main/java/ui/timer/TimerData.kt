/*
 * Describes a countdown's total length and tick interval as klock time spans. The interval
 * defaults to one second, and DefaultTimerData also carries an integer tag.
 */
package ui.timer

import com.soywiz.klock.TimeSpan as DayMath

interface TimerData {
    val totalMillis: DayMath
    val intervalMillis: DayMath

    class SimpleTimerData(
        override val totalMillis: DayMath,
        override val intervalMillis: DayMath = DayMath(1000.0),
    ) : TimerData

    class DefaultTimerData(
        val tag: Int,
        override val totalMillis: DayMath,
        override val intervalMillis: DayMath = DayMath(1000.0),
    ) : TimerData

}
