/*
 * Exposes a countdown as Compose State. One FastingCountdownTimer per totalSeconds writes each
 * tick into a remembered state, starts on entering composition, and is cancelled on disposal or
 * when totalSeconds changes.
 */
package app.fasting.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.soywiz.klock.TimeSpan as Amount

@Composable
fun startTimerAsState(totalSeconds: Amount): State<Amount> {
    val seconds = remember(totalSeconds) { mutableStateOf(totalSeconds) }
    val timer = remember(totalSeconds) { FastingCountdownTimer(totalSeconds, { seconds.value = it }, {}) }
    DisposableEffect(key1 = timer) {
        timer.start()
        onDispose {
            timer.cancel()
        }
    }
    return seconds
}
