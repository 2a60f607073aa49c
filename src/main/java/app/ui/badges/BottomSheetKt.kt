/*
 * Shows content in a panel that swipes vertically between its container's full height, which is
 * collapsed, and offset zero, which is expanded. BottomSheet gets its state from
 * rememberBottomSheetState and moves it to match isOpen. It sets the swipe anchors from the
 * measured maximum height. A collapse goes through only when onHide returns true.
 */
package app.ui.badges

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * Readers outside any provider get this default instance; BottomSheet neither reads nor provides
 * it.
 */
val LocalSheetState: ProvidableCompositionLocal<SettingsState> =
    compositionLocalOf { SettingsState(false, false, 0, 0) }

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheet(
    threshold: Float = 0.25f,
    velocityThreshold: Dp = SwipeableDefaults.VelocityThreshold,
    content: @Composable () -> Unit,
    topInset: Int = 0,
    onHide: () -> Boolean,
    isOpen: Boolean = true
) {

    BoxWithConstraints {
        // Collapsing is only allowed when onHide agrees
        val sheetState = rememberBottomSheetState(confirmStateChange = {
            if (it == SheetValue.Collapsed) {
                // Returning false rejects the move to Collapsed, whether it comes from a swipe or
                // from close().
                onHide()
            } else true
        })
        // Keyed on isOpen, so the effect reruns only when the flag changes, not on every
        // recomposition.
        LaunchedEffect(isOpen) {
            if (isOpen) sheetState.open() else sheetState.close()
        }
        val bottomPadding = with(LocalDensity.current) {
            // topInset is in pixels; for example, 48 px at density 2 becomes 24 dp of bottom
            // padding.
            topInset.toDp()
        }
        val height = constraints.maxHeight.toFloat()
        // With a height of 1800 px, the threshold of 0.25 means a 450 px drag between the anchors
        // decides the target.
        val anchors = mapOf(height to SheetValue.Collapsed, 0f to SheetValue.Expanded)
        Box(
            modifier = Modifier
                .nestedScroll(sheetState.nestedScrollConnection)
                .offset { IntOffset(0, sheetState.offset.value.roundToInt()) }
                .swipeable(
                    state = sheetState,
                    anchors = anchors,
                    orientation = Orientation.Vertical,
                    thresholds = { _, _ -> FractionalThreshold(threshold) },
                    resistance = null,
                    velocityThreshold = velocityThreshold
                )
                .padding(bottom = bottomPadding),
        ) {
            content()
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberBottomSheetState(
    initialValue: SheetValue = SheetValue.Collapsed,
    confirmStateChange: (SheetValue) -> Boolean = { true }
): SheetState = rememberSaveable(
    saver = SheetState.saver(confirmStateChange)
) {
    // Runs only on first composition; afterwards the saver restores the state.
    SheetState(initialValue, confirmStateChange)
}
