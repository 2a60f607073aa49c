package ui.timer

import r3.DayMath

/**
 * Both durations are passed to CountDownTimer as millisecond totals through toMillis.
 */
interface TimerData {
    val totalMillis: DayMath
    val intervalMillis: DayMath

    class SimpleTimerData(
        override val totalMillis: DayMath,
        override val intervalMillis: DayMath = DayMath.of(1),
    ) : TimerData

    class DefaultTimerData(
        val tag: Int,
        override val totalMillis: DayMath,
        override val intervalMillis: DayMath = DayMath.of(1),
    ) : TimerData

}
