/*
 * Holds a swipeable drawer's position between a collapsed and an expanded size given in Dp,
 * animating with a default tween and accepting every target value. Composables call getAnchors to
 * map both sizes, converted to pixels with the current density, onto COLLAPSED and EXPANDED, and
 * read getHeightDp to turn the swipe offset back into Dp. Only the drawer value is saved, and
 * createSaver supplies the sizes again when the state is restored.
 */
package app.drawer

import androidx.compose.animation.core.tween
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@OptIn(ExperimentalMaterialApi::class)
class DrawerState(
    collapsedSize: Dp,
    expandedSize: Dp,
    initialValue: DrawerValue = DrawerValue.COLLAPSED,

): SwipeableState<DrawerValue>(
    initialValue = initialValue,
    animationSpec = tween(),
    confirmStateChange = { true }
) {
    private val collapsedSize = collapsedSize

    private val expandedSize = expandedSize

    companion object {
        fun createSaver(
            collapsedSize: Dp,
            expandedSize: Dp,
        ): Saver<DrawerState, DrawerValue> {
            // Only currentValue is stored, so a restored drawer starts at that value with the
            // sizes captured by this saver.
            return Saver(
                save = { it.currentValue },
                restore = { DrawerState(
                                collapsedSize = collapsedSize,
                                expandedSize = expandedSize,
                                initialValue = it
                            ) }
            )
        }
    }

    @Composable
    fun getCollapsedSizePx(): Float = with(LocalDensity.current) { collapsedSize.toPx() }

    @Composable
    fun getExpandedSizePx(): Float = with(LocalDensity.current) { expandedSize.toPx() }

    @Composable
    fun getHeightDp(): State<Dp> {
        val density = LocalDensity.current
        // The derived state rereads offset whenever it changes; at density 2, an offset of 300 px
        // reads as 150 dp.
        return remember(key1 = expandedSize, key2 = collapsedSize) {
            derivedStateOf {
                with(density) {
                    offset.value.toDp()
                }
            }
        }
    }

    @Composable
    fun getAnchors(): Map<Float, DrawerValue> {
        val collapsedSizePx = getCollapsedSizePx()
        val expandedSizePx = getExpandedSizePx()
        // Keys are pixel offsets: with 56 dp and 400 dp at density 2, the anchors are 112 px for
        // COLLAPSED and 800 px for EXPANDED. If both sizes are equal, the map keeps only EXPANDED.
        return remember(key1 = collapsedSizePx, key2 = expandedSizePx) {
            mapOf(
                collapsedSizePx to DrawerValue.COLLAPSED,
                expandedSizePx to DrawerValue.EXPANDED
            )
        }
    }

}
