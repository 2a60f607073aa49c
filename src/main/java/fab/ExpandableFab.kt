/*
 * Draws a floating action button that, when expanded, shows a vertical list of labelled mini
 * buttons over a scrim circle growing from the button's centre. One transition keyed on expanded
 * drives three values: the icon's rotation, the scrim factor and a counter that reveals items one
 * by one. The main button records its centre when placed, the column records its own offset, and
 * the column's draw pass subtracts the two to centre the circle. expanded is never changed here;
 * every tap is only reported through a callback.
 */
package fab

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.controls.Buttons
import app.ui.controls.TextLabel
import app.design.localDesignColors
import app.design.localLayoutShapes
import ui.keyboard.rotate
import keto.droid.zenrovel.com.ketodiettracker.R
import kotlin.math.sqrt

@Composable
fun ExpandableFab(
    expanded: Boolean,
    items: List<FabItem>,
    onMainFabClick: () -> Unit,
    onItemClick: (fabId: FabItemType) -> Unit,
    onDismiss: () -> Unit
) {
    val transition = updateTransition(targetState = expanded, label = "open transition")
    // Expanded targets 225 degrees, a half turn plus 45, so the icon spins while turning;
    // collapsed returns to 0.
    val fabRotation by transition.animateFloat({ spring() }, "fab rotation") {
        if (it) 45f + 180f else 0f
    }
    // Runs 0 to 1 and is both the circle's radius factor and its alpha.
    val backgroundAlpha by transition.animateFloat({ spring() }, "background") {
        if (it) 1f else 0f
    }
    // Counts from 0 up to items.size while expanding and back down while collapsing; each item's
    // visibility compares against it.
    val miniFabsExpand by transition.animateFloat(transitionSpec = {
        keyframes {
            // Length grows with the list: FabDimens.INSTANCE.maxCount milliseconds per item, so 4
            // items take four times that value.
            durationMillis = FabDimens.INSTANCE.maxCount * items.size
            repeat(items.size + 1) { frame ->
                frame to FabDimens.INSTANCE.maxCount * frame
            }
        }
    }, label = "mini fabs expand") {
        if (it) items.size.toFloat() else 0f
    }
    val scrim = localDesignColors.current.appColorClearOpposite.copy(0.53f)
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val screenWidthPx = density.run { configuration.screenWidthDp.dp.roundToPx() }
    val screenHeightPx = density.run { configuration.screenHeightDp.dp.roundToPx() }
    // At full size the radius is the screen diagonal, so the circle covers every pixel wherever on
    // screen it is centred; 1080 by 1920 px gives about 2203 px.
    val diagonal = sqrt((screenHeightPx * screenHeightPx + screenWidthPx * screenWidthPx).toFloat())
    // Only while expanded does the full-screen box handle taps, passing them to onDismiss with no
    // ripple because indication is null.
    val bckgrModifier = if (expanded) {
        Modifier.clickable(remember { MutableInteractionSource() }, null, onClick = onDismiss)
    } else {
        Modifier
    }
    // Centre of the main button in box coordinates, written by its onPlaced and read when the
    // column draws.
    val offsetState = remember { mutableStateOf(Offset.Zero) }
    // The column's top-left inside the box, so the circle can be drawn in column-local coordinates.
    val columnOffsetState = remember { mutableStateOf(Offset.Zero) }
    Box(
        modifier = Modifier
            .then(bckgrModifier)
            .fillMaxSize(),
        contentAlignment = Alignment.BottomEnd
    ) {
        Column(
            modifier = Modifier
                .onPlaced { columnOffsetState.value = it.positionInParent() }
                .drawBehind {
                    // Subtracting the column's offset turns the button centre from box coordinates
                    // into the column's drawing coordinates.
                    drawCircle(
                        color = scrim,
                        radius = diagonal * backgroundAlpha,
                        center = offsetState.value - columnOffsetState.value,
                        alpha = backgroundAlpha
                    )
                }
                .padding(FabDimens.INSTANCE.verticalPadding.dp),
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.spacedBy(FabDimens.INSTANCE.horizontalPadding.dp)
        ) {
            // Keeps the list composed while the transition is or targets true; enter is None
            // because each item animates in itself, while collapse also fades the whole list.
            transition.AnimatedVisibility(BooleanIdentity, enter = EnterTransition.None, exit = fadeOut()) {
                // End padding of half the size difference between main and mini buttons shifts the
                // mini buttons inward by that amount.
                Column(
                    modifier = Modifier
                        .padding(end = ((FabDimens.INSTANCE.fabSize - FabDimens.INSTANCE.miniFabSize) / 2).dp),
                    horizontalAlignment = Alignment.End,
                    verticalArrangement = Arrangement.spacedBy(FabDimens.INSTANCE.horizontalPadding.dp)
                ) {
                    // key by label ties each item's animation state to its label rather than its
                    // position.
                    items.forEachIndexed { itemIndex, item ->
                        key(item.label) {
                            // Item i shows once the counter passes lastIndex minus i: with 3 items
                            // the bottom appears above 0, the middle above 1, the top above 2, and
                            // collapsing hides the top first.
                            AnimatedVisibility(
                                visible = (miniFabsExpand > items.lastIndex - itemIndex),
                                enter = slideInVertically(initialOffsetY = SlideInOffset) + fadeIn(),
                                exit = slideOutVertically(targetOffsetY = SlideOutOffset) + fadeOut()
                            ) {
                                // Reports the item's id, not its label or index.
                                FabItem(item) { onItemClick(item.id) }
                            }
                        }
                    }
                }
            }
        }
        // Placed after the column in the Box, so it draws above the scrim and the items.
        Buttons.floatingActionButton(
            modifier = Modifier
                .onPlaced { layoutCoordinates ->
                    val coors = layoutCoordinates.positionInParent() +
                            Offset(
                                layoutCoordinates.size.width / 2f,
                                layoutCoordinates.size.height / 2f)
                    // Centre is the top-left in the box plus half the size: placed at (900, 1700)
                    // with size 168 by 168 gives (984, 1784).
                    offsetState.value = coors
                }
                .size(FabDimens.INSTANCE.fabSize.dp),
            onClick = onMainFabClick
        ) {
            Image(
                painter = painterResource(R.drawable.ic_fab_white_plus),
                contentDescription = null,
                modifier = Modifier.rotate { fabRotation }
            )
        }
    }
}

/**
 * One row per item: a label chip and a mini button, both calling the same onClick.
 */
@Composable
fun FabItem(fabItem: FabItem, onClick: () -> Unit) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(FabDimens.INSTANCE.iconSpacing.dp)
    ) {
        // clickable comes before background and padding, so the whole chip, including its 4 dp
        // padding, takes taps.
        TextLabel(
            modifier = Modifier
                .clickable(onClick = onClick)
                .background(localDesignColors.current.appColorClear, localLayoutShapes.current.card)
                .padding(4.dp),
            text = fabItem.label,
            color = localDesignColors.current.appColorClearOpposite
        )
        Buttons.floatingActionButton(
            modifier = Modifier
                .size(FabDimens.INSTANCE.miniFabSize.dp),
            onClick = onClick
        ) {
            Image(painter = fabItem.icon, contentDescription = null)
        }
    }
}
