/*
 * Draws a toggle switch: a rounded track with a ring thumb on top. A swipeable state holds the
 * thumb's offset between two anchors. The checked value drives that state through an animation,
 * and drags and taps report new values through onCheckedChange.
 */
package app.ui.controls

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.ripple
import androidx.compose.material.swipeable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CircleShape
import app.design.LocalDesignColors
import androidx.compose.ui.graphics.lerp
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun KetoSwitcher(modifier: Modifier = Modifier, width: Dp = 34.dp, height: Dp = 14.dp,
                 thumbSize: Dp = 20.dp, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {

    // The state always starts at false. Every settle on an anchor is reported to onCheckedChange
    // and always accepted.
    val swipeableState = rememberSwipeableState(
        initialValue = false,
        animationSpec = tween(durationMillis = 100),
        confirmStateChange = {
            onCheckedChange(it)
            true
        }
    )

    val switchWidthInPx: Float
    val thumbWidthInPx: Float
    with(LocalDensity.current) {
        thumbWidthInPx = thumbSize.toPx()
        // This is the thumb's travel. With the defaults, 34dp minus 20dp leaves 14dp, so the
        // thumb's right edge stops at the track's end.
        switchWidthInPx = width.toPx() - thumbWidthInPx
    }

    // The keys are pixel offsets: 0 means off and the full travel means on.
    val anchors = mapOf(0f to false, switchWidthInPx to true)

    // This reruns on the first composition and whenever checked changes, animating the thumb to
    // the caller's value.
    LaunchedEffect(checked) {
        swipeableState.animateTo(checked)
    }

    // The fraction is 0 at the off anchor and 1 at the on anchor, so the color shifts continuously
    // during a drag.
    val thumbColor = lerp(
        LocalDesignColors.current.appColorMediumTone,
        LocalDesignColors.current.appColorMain,
        swipeableState.offset.value / switchWidthInPx
    )

    // Taps are handled on the track, but this shared source makes the ripple appear on the thumb.
    val interactionSource = remember { MutableInteractionSource() }

    Box(modifier = modifier.size(width, thumbSize), contentAlignment = Alignment.CenterStart) {
        Box(modifier = Modifier.size(width, height)
            .background(thumbColor, CircleShape)
            .swipeable(
                state = swipeableState,
                anchors = anchors,
                orientation = Orientation.Horizontal,
                thresholds = ThresholdFactory.instance,
                resistance = null
            ).clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // A tap only reports the flipped value. The thumb moves once the new checked value
                // reaches the LaunchedEffect.
                onCheckedChange(!checked)
            }
        )

        Box(modifier = Modifier.offset {
            // The offset is read inside the lambda and rounded to whole pixels for placement.
            IntOffset(swipeableState.offset.value.roundToInt(), 0)
        }.indication(
            interactionSource,
            ripple(
                bounded = false
            )
        ).size(thumbSize).background(LocalDesignColors.current.appColorClear, CircleShape)
         .border(1.5.dp, thumbColor, CircleShape)
        )
    }
}
