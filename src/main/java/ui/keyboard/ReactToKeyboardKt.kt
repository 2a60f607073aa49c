/*
 * Scrolls a container so that a focused element's bottom edge, plus a margin, stays above the
 * keyboard space that the sheet state reports. A focus flag decides whether position tracking and
 * the launched effect are present at all. The effect runs again when keyboard visibility or focus
 * changes, and passes the overflow in pixels to a scroll callback. The first overload supplies
 * that callback as an animated scroll.
 */
package ui.keyboard

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.badges.LocalSheetState

fun Modifier.reactToKeyboard(
    additionalKeyboardMargin: Dp,
    scrollState: ScrollableState,
    duration: Int = 200
) =
    reactToKeyboard(additionalKeyboardMargin) { toScroll ->
        var latestValue = 0f
        scrollState.scroll(MutatePriority.UserInput) {
            // animate reports absolute values from 0 to toScroll, so each frame scrolls only the
            // step since the previous frame, and adding what scrollBy consumed keeps latestValue
            // matched to the real scroll.
            animate(
                initialValue = 0f,
                targetValue = toScroll.toFloat(),
                animationSpec = tween(duration)
            ) { value, _ ->
                latestValue +=
                        scrollBy(value - latestValue)
            }
        }
    }

fun Modifier.reactToKeyboard(
    additionalKeyboardMargin: Dp,
    onScrollRequest: suspend (toScroll: Int) -> Unit,
): Modifier = composed {
    val isFocused = remember { mutableStateOf(false) }

    // While unfocused, the remembered positions and the effect leave composition, so they start
    // again from 0 on the next focus.
    val modifier = if (!isFocused.value) Modifier else {
        val elementTop = remember { mutableStateOf(0) }
        val elementHeight = remember { mutableStateOf(0) }
        val additionalMargin = LocalDensity.current.run { additionalKeyboardMargin.roundToPx() }
        val screenHeight = LocalDensity.current.run { LocalConfiguration.current.screenHeightDp.dp.roundToPx() }
        val bottomSheetState = LocalSheetState.current
        LaunchedEffect(
            bottomSheetState.keyboardVisible,
            isFocused.value,
        ) {
            if (!isFocused.value) return@LaunchedEffect
            // How far the element's bottom (plus margin) reaches below the space left above the sheet
            val diff = elementTop.value + elementHeight.value +
                    additionalMargin - (screenHeight - bottomSheetState.keyboardStaticPx)
            // With top 1500, height 100, margin 50, screen 2000 and keyboardStaticPx 800, the
            // overflow is 1650 - 1200 = 450 px; zero or less requests nothing.
            if (diff > 0) onScrollRequest(diff)
        }
        onGloballyPositioned {
            elementTop.value = it.positionInWindow().y.toInt()
            elementHeight.value = it.size.height
        }
    }
    // This sits outside the if so focus is tracked while unfocused, which is what switches
    // tracking on.
    modifier.onFocusChanged { isFocused.value = it.isFocused }
}
