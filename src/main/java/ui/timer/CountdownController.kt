/*
 * Wraps Android's CountDownTimer. Assigning timerData cancels the current timer and replaces it
 * with a fresh timer that has not been started, so startTimer must be called to begin counting.
 * Each tick passes the current timerData and the remaining time to onTickCallback, and the finish
 * is passed to the optional onFinishCallback.
 */
package ui.timer

import android.os.CountDownTimer
import com.soywiz.klock.TimeSpan as DayMath

class CountdownController(
    val onTickCallback: (timerData: TimerData, firmToFullDiff: DayMath) -> Unit,
    val onFinishCallback: ((timerData: TimerData) -> Unit)?,
) {

    private var timer: TickingTimer? = null

    var timerData: TimerData? = null
        set(value) {
            restartTimer(value)
            field = value
        }


    private fun restartTimer(timerData: TimerData?) {
        timer?.cancel()
        timer = null
        // Assigning null leaves no timer, so later start and cancel calls do nothing.
        timer = timerData?.let { TickingTimer(it) }
    }

    fun cancelTimer() {
        timer?.cancel()
    }

    fun startTimer() {
        timer?.start()
    }

    private inner class TickingTimer(
        timerData: TimerData,
    ) : CountDownTimer(timerData.totalMillis.millisecondsLong, timerData.intervalMillis.millisecondsLong) {
        override fun onTick(millisUntilFinished: Long) {
            this@CountdownController.timerData?.let { timerData ->
                onTickCallback.invoke(timerData, DayMath(millisUntilFinished.toDouble()))
            }
        }

        override fun onFinish() {
            this@CountdownController.timerData?.let { timerData ->
                onFinishCallback?.invoke(timerData)
            }
        }
    }

}
