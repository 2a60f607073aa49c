/*
 * Draws a fixed-height, full-width pill-shaped progress bar. The track color fills the pill, and a
 * second rounded bar of the same size is shifted left so that only the filled part stays inside
 * the pill's clip.
 */
package app.ui.controls

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.unit.dp
import app.design.LocalDesignColors

@Composable
fun ProgressBar(modifier: Modifier = Modifier, progress: Float, max: Float = 1f,
                color: Color = LocalDesignColors.current.appColorMain,
                trackColor: Color = color.copy(alpha = 0.4f)) {

    // Half the height is used as the radius, so both ends of the bar become semicircles.
    Canvas(modifier = modifier.height(20.dp).fillMaxWidth(), onDraw = {
        val radius = size.height / 2
        val path = Path().apply {
            // Everything drawn below is clipped to this pill, so the shifted bar cannot spill past
            // the track's rounded ends.
            addRoundRect(RoundRect(0f, 0f, size.width, size.height, radius, radius))
        }

        clipPath(path, ClipOp.Intersect) {
            // The bar is offset left by the width minus the filled width. With width 200, max 1
            // and progress 0.25, its left edge sits at -150, so 50 px show. Progress above max is
            // capped.
            drawRect(color = trackColor)

            // The filled bar slides in from the left; its visible width follows progress / max
            drawRoundRect(
                color = color,
                topLeft = Offset((size.width / max) * progress.coerceAtMost(max) - size.width, 0f),
                size = size,
                cornerRadius = CornerRadius(radius, radius)
            )
        }
    })
}
