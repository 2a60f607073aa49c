/*
 * Tap-to-toggle tooltips: InfoButton and InfoContent record their anchor's size and window
 * position after each layout, flip a remembered expanded flag on click, and, while it is set, show
 * ToolTip with those measurements and a dismiss callback that clears the flag. ToolTip turns the
 * measurements into a popup position above or below the anchor and draws a rounded body with a
 * triangular arrow on the anchor side. ToolTipTextContent is the width-capped text body both
 * wrappers use.
 */
package app.ui.badges

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.unit.IntRect
import app.design.LocalLayoutColors as ContentColorLocals
import app.design.LocalDesignColors
import app.design.LocalLayoutShapes
import kotlin.math.roundToInt
import uikit.R

/**
 * Info icon tinted with the light-text design colour; a tap toggles a text tooltip, and the
 * popup's own dismissal (such as a tap outside) closes it.
 */
@Composable
fun InfoButton(
    modifier: Modifier = Modifier,
    infoText: String,
    maxWidth: Dp = 250.dp,
    spacing: Dp = 4.dp,
    offset : Dp = 0.dp,
    horizontal : Alignment.Horizontal = Alignment.CenterHorizontally,
    placement: ToolTipPlacement = ToolTipPlacement.TOP,
    painter: Painter = painterResource(R.drawable.ic_info)
) {
    // Position and size start at zero, but the tooltip is only shown after a click, by which time
    // layout has replaced them.
    var infoExpanded by remember { mutableStateOf(false) }
    var buttonSize by remember { mutableStateOf(IntSize(0,0)) }
    var buttonOffset by remember { mutableStateOf(IntOffset(0,0)) }
    val interactionSource = remember { MutableInteractionSource() }
    Box(modifier = modifier) {
        Image(
            painter = painter,
            contentDescription =  null,
            modifier = Modifier.onGloballyPositioned { coordinates ->
                buttonSize = coordinates.size
                // Window coordinates are needed because ToolTip places the popup from these values
                // rather than from the anchor bounds the popup supplies.
                val windowOffset = coordinates.positionInWindow()
                buttonOffset = IntOffset(x = windowOffset.x.roundToInt(), y = windowOffset.y.roundToInt())
            }.clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = {
                    infoExpanded = ! infoExpanded
                }
            ),
            colorFilter = ColorFilter.tint(LocalDesignColors.current.appColorLightText)
        )
        if (infoExpanded) {
            ToolTip(
                referenceSize = buttonSize,
                referenceOffset =  buttonOffset,
                onDismiss = { infoExpanded = false},
                spacing = spacing,
                offset = offset,
                horizontal = horizontal,
                placement = placement
            ) {
                // Text grows only up to maxWidth and wraps beyond it.
                ToolTipTextContent(infoText, width = maxWidth)
            }
        }
    }
}
/**
 * Same behaviour as InfoButton, but any composable is the anchor and the click shows no ripple.
 */
@Composable
fun InfoContent(
    modifier: Modifier = Modifier,
    infoText: String,
    maxWidth: Dp = 250.dp,
    spacing: Dp = 4.dp,
    offset : Dp = 0.dp,
    horizontal : Alignment.Horizontal = Alignment.CenterHorizontally,
    placement: ToolTipPlacement = ToolTipPlacement.TOP,
    content: @Composable () -> Unit
) {
    var expanded by remember { mutableStateOf(false) }
    var contentSize by remember { mutableStateOf(IntSize(0,0)) }
    var contentOffset by remember { mutableStateOf(IntOffset(0,0)) }
    val interactionSource = remember { MutableInteractionSource() }
    Box(modifier = modifier) {
        // The inner Box is measured, so the tooltip is anchored to the content itself rather than
        // to the outer modifier's bounds.
        Box(modifier = Modifier.onGloballyPositioned { coordinates ->
            contentSize = coordinates.size
            val windowOffset = coordinates.positionInWindow()
            contentOffset = IntOffset(x = windowOffset.x.roundToInt(), y = windowOffset.y.roundToInt())
        }.clickable (
            interactionSource = interactionSource,
            indication = null,
            onClick = {
                expanded = ! expanded
            }
        )) {
          content()
        }
        if (expanded) {
            ToolTip(
                referenceSize = contentSize,
                referenceOffset =  contentOffset,
                onDismiss = { expanded = false},
                spacing = spacing,
                offset = offset,
                horizontal = horizontal,
                placement = placement
            ) {
                ToolTipTextContent(infoText, width = maxWidth)
            }
        }
    }
}
/**
 * Shows content in a popup positioned from referenceOffset and referenceSize, ignoring the
 * anchorBounds it is given; spacing is the gap to the anchor and offset slides the body sideways
 * while the arrow stays put.
 */
@Composable
fun ToolTip(
    referenceSize: IntSize,
    referenceOffset: IntOffset,
    onDismiss: () -> Unit,
    spacing: Dp = 0.dp,
    offset : Dp = 0.dp,
    horizontal : Alignment.Horizontal = Alignment.CenterHorizontally,
    placement: ToolTipPlacement = ToolTipPlacement.TOP,
    content: @Composable () -> Unit
) {
    // Truncated rather than rounded, so 4dp at density 2.625 (10.5px) gives 10px.
    val spacingPx = with(LocalDensity.current) { spacing.toPx() }.toInt()
    val baseColor = LocalDesignColors.current.appColorGreen
    val arrowSize = DpSize(12.dp, 6.dp)
    val arrowSizePx = with(LocalDensity.current) {
        IntSize(
            width = arrowSize.width.roundToPx(),
            height = arrowSize.width.roundToPx())
    }
    // Positive offset moves the whole popup right by this many pixels.
    val offsetPx = with(LocalDensity.current) { offset.roundToPx() }
    val popupPositionProvider = object : PopupPositionProvider {
        override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize
        ): IntOffset {
            // Each case aligns part of the popup with the anchor's horizontal centre (cx); at
            // density 2 the 12dp arrow is 24px wide.
            val x: Int = when (horizontal) {
                // Left edge sits half an arrow left of cx, so a start-aligned arrow is centred on
                // it: anchor x 100, width 40 gives 100 + 20 - 12 = 108.
                Alignment.Start ->
                    referenceOffset.x + referenceSize.width.div(2) -
                            arrowSizePx.width.div(2)
                // Popup centred on cx: with a 200px popup, 100 + 20 - 100 = 20.
                Alignment.CenterHorizontally ->
                    referenceOffset.x + referenceSize.width.div(2) -
                            popupContentSize.width.div(2)
                // Right edge sits half an arrow right of cx: 100 + 20 - 200 + 12 = -68.
                Alignment.End ->
                    referenceOffset.x + referenceSize.width.div(2) -
                            popupContentSize.width + arrowSizePx.width.div(2)
                else ->
                    referenceOffset.x - popupContentSize.width.div(2) +
                            referenceSize.width.div(2)
            }

            // The measured popup height includes the arrow, so TOP places the arrow tip spacing
            // pixels above the anchor.
            val y = when (placement) {
                ToolTipPlacement.TOP ->
                    referenceOffset.y - popupContentSize.height - spacingPx
                ToolTipPlacement.BOTTOM -> referenceOffset.y +
                        referenceSize.height + spacingPx
            }
         // Only x takes the offset; y depends solely on placement and spacing.
         return IntOffset(x + offsetPx, y)
        }
    }
    Popup(
        popupPositionProvider =  popupPositionProvider,
        onDismissRequest = onDismiss
    ) {
        // The arrow and body stack vertically, so the arrow's order relative to the body follows
        // placement.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Below the anchor, the up-pointing arrow comes first so it touches the anchor.
            if (placement == ToolTipPlacement.BOTTOM) {
                // Shifting the arrow by -offset cancels offsetPx on the popup, keeping the arrow
                // over the anchor while the body moves.
                Box(
                    Modifier
                        .offset(-1 * offset, 0.dp)
                        .size(arrowSize)
                        .align(horizontal)
                        .background(
                            color = baseColor,
                            shape = LocalLayoutShapes.current.triangleShapeUp
                        )
                )
            }
            // Body and arrow share baseColor so they read as one shape.
            Box(
                modifier = Modifier
                    .background(
                        color = baseColor,
                        shape = RoundedCornerShape(4.dp)
                    )
            ) {
                content()
            }
            // Above the anchor, the down-pointing arrow comes last, nearest the anchor, with the
            // same -offset correction.
            if (placement == ToolTipPlacement.TOP) {
                Box(
                    Modifier
                        .offset(offset * -1, 0.dp)
                        .size(arrowSize)
                        .align(horizontal)
                        .background(
                            color = baseColor,
                            shape = LocalLayoutShapes.current.triangleShapeDown
                        )
                )
            }
        }
    }
}
/**
 * Text body for tooltips: width ranges from 0 to width, padded 10dp sideways and 8dp vertically,
 * in 14sp on-main text colour.
 */
@Composable
fun ToolTipTextContent(
    text: String,
    width: Dp
) {
    Text(
        text = text,
        modifier = Modifier
            .widthIn(0.dp, width)
            .padding(10.dp, 8.dp),
        color = ContentColorLocals.current.onMainText,
        fontSize = 14.sp
    )
}
