package app.fasting.widget

import android.os.CountDownTimer
import com.soywiz.klock.TimeSpan as Amount

// Counts down the given time plus the extra step, ticking once per second
class FastingCountdownTimer(
    private val totalSeconds: Amount,
    private val onTick: (Amount) -> Unit,
    private val onFinish: () -> Unit = {},
    private val stepSize: Amount = Amount(10_000.0)
) : CountDownTimer(totalSeconds.millisecondsLong + stepSize.millisecondsLong, 1000) {

    // Each reported value includes the extra step. With 60 s and the default 10 s step, the timer
    // runs for 70 s, and each tick reports the remaining time plus 10 s.
    override fun onTick(millisUntilFinished: Long) {
        onTick.invoke(Amount(millisUntilFinished.toDouble()) + stepSize)
    }

    override fun onFinish() {
        onFinish.invoke()
    }
}
