/*
 * Draws a day-cell selection indicator behind a composable's content, with an optional small
 * bullet below its centre. It first works out a shared centre point near the bottom edge. When a
 * bullet is present, the selection circle is drawn through a slightly larger circular cutout,
 * leaving a clear ring around the bullet. The bullet is drawn next, and the wrapped content last,
 * so the content sits on top. Equality and hashing cover all nine constructor values, so two
 * instances built from the same values compare equal.
 */
package app.calendar2

import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.Dp

internal class DrawIndication(
    private val width: Dp,
    private val bulletWidth: Dp,
    private val padding: Dp,
    private val selected: Boolean,
    private val selectedColor: Color,
    private val bulletColor: Color,
    private val fillBullet: Boolean,
    private val hasBullet: Boolean,
    private val borderWidth: Dp,
) : DrawModifier {

    /**
     * Drawing order matters: selection circle, then bullet, then content. Drawing the content
     * earlier would let the indicator paint over it.
     */
    override fun ContentDrawScope.draw() {
        // The bullet's size is added to the padding so the bullet has room below the circle's
        // centre.
        val adjustedPadding = padding + bulletWidth
        // The centre is horizontally centred and lifted half the indicator width plus the adjusted
        // padding from the bottom. For example, height 100px, width 20px and adjusted padding 7px
        // give y = 100 - 10 - 7 = 83.
        val circleCenter = Offset(
            size.width / 2,
            size.height - (width / 2).toPx() - adjustedPadding.toPx()
        )

        val borderStrokeWidth = borderWidth.toPx()
        val bulletStrokeWidth = bulletWidth.toPx()
        // The cutout extends 20% beyond the bullet radius: a 4px bullet gets a 0.8px gap, so the
        // mask radius is 4.8px.
        val bulletCutoutPadding = 0.2f * bulletStrokeWidth

        val bulletMask = Path().apply {
            addOval(
                Rect(
                    topLeft = circleCenter - (Offset(bulletStrokeWidth, bulletStrokeWidth) + Offset(
                        bulletCutoutPadding,
                        bulletCutoutPadding
                    )),
                    bottomRight = circleCenter + (Offset(bulletStrokeWidth, bulletStrokeWidth) + Offset(
                        bulletCutoutPadding,
                        bulletCutoutPadding
                    ))
                )
            )
        }

        if (hasBullet) {
            withTransform({
                // Difference clipping removes the mask area, so nothing from the selection circle
                // shows under or right around the bullet.
                clipPath(bulletMask, clipOp = ClipOp.Difference)
            }) {
                // Passes the raw Dp numbers for width and adjusted padding, not pixel values,
                // while the border width goes in as pixels.
                drawSelectionCircleOf(selectedColor,
                    selected,
                    borderStrokeWidth,
                    width.value,
                    adjustedPadding.value)
            }
        } else {
            // Without a bullet there is nothing to cut out, so the circle is drawn unclipped.
            drawSelectionCircleOf(selectedColor,
                selected,
                borderStrokeWidth,
                width.value,
                adjustedPadding.value)
        }

        if (hasBullet) {
            // A filled bullet uses Fill. Otherwise it is outlined with the same stroke width as
            // the selection border.
            drawCircle(brush = SolidColor(bulletColor),
                radius = bulletWidth.toPx(),
                center = circleCenter,
                style = if (fillBullet) Fill else Stroke(borderStrokeWidth))
        }

        drawContent()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawIndication) return false

        if (width != other.width) return false
        if (bulletWidth != other.bulletWidth) return false
        if (padding != other.padding) return false
        if (selected != other.selected) return false
        if (selectedColor != other.selectedColor) return false
        if (bulletColor != other.bulletColor) return false
        if (fillBullet != other.fillBullet) return false
        if (hasBullet != other.hasBullet) return false
        if (borderWidth != other.borderWidth) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + bulletWidth.hashCode()
        result = 31 * result + padding.hashCode()
        result = 31 * result + selected.hashCode()
        result = 31 * result + selectedColor.hashCode()
        result = 31 * result + bulletColor.hashCode()
        result = 31 * result + fillBullet.hashCode()
        result = 31 * result + hasBullet.hashCode()
        result = 31 * result + borderWidth.hashCode()
        return result
    }

    /**
     * The selected flag is printed under the label isSelected.
     */
    override fun toString(): String {
        return "DrawIndication(width=$width, bulletWidth=$bulletWidth, padding=$padding, isSelected=$selected, selectedColor=$selectedColor, bulletColor=$bulletColor, fillBullet=$fillBullet, hasBullet=$hasBullet, borderWidth=$borderWidth)"
    }
}
