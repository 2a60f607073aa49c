/*
 * Draws the calendar's day-cell marker as one circle, placed from the cell's size and drawn solid
 * or as an outline.
 */
package app.calendar2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Draws a day cell's selection circle of diameter [widthDp], centred across the cell with its
 * bottom [paddingDp] above the cell's bottom edge (both in dp): filled when [selected], otherwise
 * only its ring, [strokeWidth] pixels wide.
 */
internal fun DrawScope.drawSelectionCircleOf(
    color: Color,
    selected: Boolean,
    strokeWidth: Float,
    widthDp: Float,
    paddingDp: Float,
) {
    // With widthDp 32 and paddingDp 4 on a 48-pixel-high cell at density 1, the radius is 16 and
    // the centre sits at y 48 − 16 − 4 = 28.
    val radius = widthDp.dp.toPx() / 2
    drawCircle(
        color = color,
        radius = radius,
        center = Offset(size.width / 2, size.height - radius - paddingDp.dp.toPx()),
        style = if (selected) Fill else Stroke(strokeWidth)
    )
}
