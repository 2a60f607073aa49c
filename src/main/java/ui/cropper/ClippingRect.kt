/*
 * Represents a crop rectangle by its size and top-left offset. fitWithin builds one with a given
 * width-to-height ratio, centered in a container, with 200 units taken off the side that limits
 * it. scaled returns the axis-aligned bounding box of the four corners after each passes through
 * scaleAround with the given factor about the center.
 */
package ui.cropper

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size

data class ClippingRect(val size: Size, val offset: Offset) {

    companion object {

        fun fitWithin(
            size: Size,
            scale: Float
        ): ClippingRect {
            // Example: a 1000x500 container with scale 3 exceeds the 2.0 ratio, giving 800 by
            // about 266.7; scale 1 takes the else branch, giving 300x300.
            val clipSize = when {
                // clip size scale initially is wider than bounds width, limit it to width,
                // keeping scale
                (scale > (size.width / size.height)) -> {
                    Size(size.width - 200, (size.width - 200) / scale)
                }
                else -> { // keep height, calculate width based on scale
                    Size((size.height - 200) * scale, (size.height - 200))
                }
            }
            // center the clip rect by default
            val topLeft = Offset(
                (size.width / 2) - (clipSize.width / 2),
                (size.height / 2) - (clipSize.height / 2)
            )
            return ClippingRect(size = clipSize, offset = topLeft)
        }
    }

    /**
     * Built once per instance, since the size and offset never change.
     */
    val rect: Rect by lazy {
        Rect(offset, size)
    }

    val sizeRaw: Size
        get() = size

    val topLeft: Offset
        get() = offset

    fun scaled(scale: Float): ClippingRect {
        val center = rect.center

        val v0 = scaleAround(offset, scale, center)
        val v1 = scaleAround(offset + Offset(size.width, 0f), scale, center)
        val v2 = scaleAround(offset + Offset(0f, size.height), scale, center)
        val v3 = scaleAround(bottomRight(offset, size), scale, center)

        // Recompute min/max bounds
        val xs = listOf(v0.x, v1.x, v2.x, v3.x)
        val ys = listOf(v0.y, v1.y, v2.y, v3.y)

        val r = Rect(
            Offset(xs.min(), ys.min()),
            Offset(xs.max(), ys.max())
        )
        return ClippingRect(
            size = r.size,
            offset = r.topLeft
        )
    }
}
