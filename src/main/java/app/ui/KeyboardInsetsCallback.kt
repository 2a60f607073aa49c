/*
 * Follows the soft keyboard's animation for a Compose sheet by writing its per-frame height and an
 * in-progress flag into two shared states.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

internal class KeyboardInsetsCallback(
    private val bottomInsetState: MutableState<Int>,
    private val animatingState: MutableState<Boolean>,
) : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: List<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val systemBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        // Only the height above the navigation bar is kept, clamped at 0 so the value never goes
        // negative as the keyboard closes.
        bottomInsetState.value = (imeBottom - systemBottom).coerceAtLeast(0)
        return insets
    }

    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
        super.onPrepare(animation)
        // Set before the first frame so readers switch to the animated height; onEnd resets it.
        animatingState.value = true
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        super.onEnd(animation)
        animatingState.value = false
    }
}
