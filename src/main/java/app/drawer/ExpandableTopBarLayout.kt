/*
 * Lays out a header box above a column of content, with the header's height following a swipeable
 * drawer state that sits between a collapsed and an expanded size. The header can be swiped
 * directly, and the nested scroll connection also lets scrolling in the content move it. Upward
 * scrolls go to the drawer before the content, and leftover downward drags go to it afterwards.
 * When expanded is false, the drawer animates to collapsed and direct swiping is disabled.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.drawer

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

@Composable
fun ExpandableTopBarLayout(
    modifier: Modifier = Modifier,
    collapsedSize: Dp = 50.dp,
    expandedSize: Dp = 250.dp,
    headerContent: @Composable BoxScope.(progress: () -> Float) -> Unit,
    expanded: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {
    val drawerState = rememberDrawerState(collapsedSize, expandedSize)
    val anchors = drawerState.getAnchors()

    // Keyed on expanded, so this reruns whenever the flag changes; it only ever collapses, and
    // turning the flag back on does not animate open.
    LaunchedEffect(expanded) {
        if (!expanded) {
            drawerState.animateTo(DrawerValue.COLLAPSED)
        }
    }

    // The delegated value is read inside the layout lambda below, so each access reads the state
    // during measurement.
    val heightDp by drawerState.getHeightDp()

    val connection = rememberDrawerScrollConnection(drawerState) { expanded }

    Column(
        modifier = modifier
            .nestedScroll(connection)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.fillMaxWidth()
                .swipeable(
                    state = drawerState,
                    anchors = anchors,
                    orientation = Orientation.Vertical,
                    enabled = expanded
                )
                .layout { measurable, constraints ->
                    val heightPx = heightDp.roundToPx()
                    // Minimum and maximum height are both set to heightPx, so the header is forced
                    // to exactly that height whatever its own content wants; for example, 50dp at
                    // density 2 gives 100px.
                    val placeable = measurable.measure(
                        constraints.copy(minHeight = heightPx, maxHeight = heightPx)
                    )
                    // The box reports the full maximum width and places the header at the top-left
                    // corner.
                    layout(constraints.maxWidth, heightPx) { placeable.place(0, 0) }
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Progress is passed as a lambda, so the header reads it only when it calls it.
            headerContent { swipeProgressFraction(drawerState.progress) }
        }
        content()
    }
}

@Composable
fun rememberDrawerScrollConnection(
    drawerState: DrawerState,
    canExpand: () -> Boolean
) = remember(drawerState) {
    object : NestedScrollConnection {
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset =
            with(drawerState) {
                // Only positive y (downward) left over after the content scrolls is handed to
                // performDrag, only from drags, and only while the fraction is below 1; the amount
                // performDrag returns is reported as consumed.
                if (
                    available.y > 0 && swipeProgressFraction(drawerState.progress) < 1f
                    && source == NestedScrollSource.Drag && canExpand()
                ) Offset(0f, performDrag(available.y)) else Offset.Zero
            }

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity =
            with(drawerState) {
                // After a fling with a non-zero fraction, the drawer animates to its target value
                // and claims all the remaining velocity.
                if (drawerState.progress.fraction != 0f && canExpand()) {
                    animateTo(targetValue)
                    available
                } else Velocity.Zero
            }

        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
            with(drawerState) {
                // Negative y (upward) goes to the drawer before the content while the fraction is
                // above zero, whatever the scroll source.
                if (
                    available.y < 0 && swipeProgressFraction(drawerState.progress) > 0
                    && canExpand()
                ) {
                    Offset(0f, performDrag(available.y))
                } else {
                    Offset.Zero
                }
            }

        /**
         * Nothing is consumed before a fling, so the content sees the velocity first.
         */
        override suspend fun onPreFling(available: Velocity): Velocity = Velocity.Zero
    }
}
