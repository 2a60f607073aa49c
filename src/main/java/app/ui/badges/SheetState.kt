/*
 * Holds a sheet's swipe position over SheetValue states and lets nested scrolling content move it.
 * The nested scroll connection feeds vertical drags and flings into the same offset that close and
 * open animate or snap. The saver keeps only the current value.
 */
package app.ui.badges

import androidx.compose.animation.core.tween
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

@Suppress("EXPERIMENTAL_API_USAGE")
@ExperimentalMaterialApi
class SheetState(
    val initialState: SheetValue,
    confirmStateChange: (SheetValue) -> Boolean
) : SwipeableState<SheetValue>(
    initialValue = initialState,
    animationSpec = tween(),
    confirmStateChange = confirmStateChange
) {
    /**
     * Lets the sheet act on drags the child content does not use.
     */
    val nestedScrollConnection = object : NestedScrollConnection {
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            // A downward drag the child did not consume moves the sheet, and the part performDrag
            // consumes is reported back.
            return if (available.y > 0 && source == NestedScrollSource.Drag) {
                Offset(x = 0f, y = performDrag(available.y))
            } else Offset.Zero
        }

        override fun onPreScroll(
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            // An upward drag goes to the sheet before the child, so the sheet moves first.
            return if (available.y < 0 && source == NestedScrollSource.Drag) {
                Offset(x = 0f, y = performDrag(available.y))
            } else Offset.Zero
        }

        override suspend fun onPreFling(available: Velocity): Velocity {
            // If the sheet is displaced, it takes the whole fling so the child does not fling too.
            return if (offset.value > 0) {
                performFling(available.y)
                available
            } else {
                Velocity.Zero
            }
        }

        override suspend fun onPostFling(
            consumed: Velocity,
            available: Velocity
        ): Velocity {
            return Velocity.Zero
        }
    }

    @ExperimentalMaterialApi
    suspend fun close() {
        animateTo(SheetValue.Collapsed)
    }

    @ExperimentalMaterialApi
    suspend fun open() {
        // This jumps straight to Expanded with no animation, unlike close.
        snapTo(SheetValue.Expanded)
    }

    companion object {
        /**
         * Only currentValue is saved, so a restored state starts at that value with the
         * confirmStateChange passed here.
         */
        fun saver(
            confirmStateChange: (SheetValue) -> Boolean
        ): Saver<SheetState, SheetValue> = Saver(
            save = { it.currentValue },
            restore = { SheetState(initialState = it, confirmStateChange = confirmStateChange) }
        )
    }
}
