/*
 * Turns a swipe's progress into a 0 to 1 share of expansion, and remembers a drawer state across
 * recreation that is rebuilt whenever either size changes.
 */
package app.drawer

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeProgress
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.unit.Dp

// Share of the way from collapsed (0) to expanded (1).
@ExperimentalMaterialApi
fun swipeProgressFraction(progress: SwipeProgress<DrawerValue>): Float {
    // Resting collapsed gives 0; the final else covers resting expanded and gives 1.
    return if (progress.from == DrawerValue.COLLAPSED && progress.to == DrawerValue.COLLAPSED
    ) {
        0f
    } else if (progress.from == DrawerValue.COLLAPSED && progress.to == DrawerValue.EXPANDED
    ) {
        progress.fraction
    } else if (progress.from == DrawerValue.EXPANDED && progress.to == DrawerValue.COLLAPSED
    ) {
        // Swiping from expanded toward collapsed at fraction 0.25 yields 0.75, so the result
        // always measures distance from collapsed.
        1f - progress.fraction
    } else {
        1f
    }
}

@Composable
@OptIn(ExperimentalMaterialApi::class)
fun rememberDrawerState(
    collapsedSize: Dp,
    expandedSize: Dp,
) = run {
    // The saver keeps only the drawer value, so it captures the current sizes to rebuild the state
    // on restore.
    val saver = DrawerState.createSaver(
        collapsedSize = collapsedSize,
        expandedSize = expandedSize
    )
    rememberSaveable(
        saver = saver,
        inputs = arrayOf(
            collapsedSize,
            expandedSize,
        )) {
        DrawerState(
            collapsedSize = collapsedSize,
            expandedSize = expandedSize
        )
    }
}
