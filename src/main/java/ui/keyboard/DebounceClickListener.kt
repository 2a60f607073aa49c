/*
 * Adds a clickable modifier that drops clicks arriving too soon after the last accepted one.
 * composed gives each use site its own remembered last-click time. The wrapped handler compares
 * that time with SystemClock.elapsedRealtime before it forwards the click to onClick, and every
 * other argument passes unchanged to clickable.
 */
package ui.keyboard

import android.os.SystemClock
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role

fun Modifier.debounceClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    debounceIn: Long = 500L,
    onClick: () -> Unit
): Modifier = composed {
    // Starts at 0, so the first click passes as soon as the time since boot exceeds debounceIn.
    val lastClickTimeMillis = remember { mutableStateOf(0L) }
    // Ignores clicks that arrive within debounceIn milliseconds of the last accepted one
    val throttledOnClick = remember(lastClickTimeMillis, debounceIn, onClick) {
        {
            // Strictly greater: with debounceIn 500, a click exactly 500 ms after the last
            // accepted one is dropped.
            if (SystemClock.elapsedRealtime() - lastClickTimeMillis.value > debounceIn) {
                onClick()
                // Read after onClick returns, so the window starts when the handler finishes, not
                // when the click arrived.
                lastClickTimeMillis.value = SystemClock.elapsedRealtime()
            }
        }
    }

    this.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = throttledOnClick
    )
}
