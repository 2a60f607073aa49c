/*
 * Provides the cropper's plane helpers: rounding offsets and sizes to whole pixels, rotating
 * points about the origin or a centre, adding a size to a corner, and clamping a point into a box
 * around the origin. scaleAround builds on scale by shifting the centre to the origin and back.
 */
package ui.cropper

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * The plane geometry of the cropper. Angles are in radians and turn clockwise on screen (y points
 * down), as Android's Matrix.postRotate and Compose's rotate turn for positive degrees.
 */
object CropGeometry {

    /** The pixel a crop rectangle's corner falls on. */
    fun toIntOffset(offset: Offset): IntOffset = IntOffset(offset.x.roundToInt(), offset.y.roundToInt())

    /** The crop rectangle's size in whole pixels. */
    fun toIntSize(size: Size): IntSize = IntSize(size.width.roundToInt(), size.height.roundToInt())
}

/** [vector] turned by [angle] about the origin. */
fun scale(vector: Offset, angle: Float): Offset {
    // Cosine and sine are computed once per call in Float, so a full turn of 2π returns the vector
    // only up to float rounding.
    val cos = cos(angle)
    val sin = sin(angle)
    // Applies the standard rotation matrix. With angle π/2, (1, 0) becomes (0·1 − 0, 1·1 + 0) =
    // (0, 1), which points down on screen, a clockwise quarter turn. scaleAround then turns (2, 1)
    // about (1, 1) to (1, 1) + (0, 1) = (1, 2).
    return Offset(vector.x * cos - vector.y * sin, vector.x * sin + vector.y * cos)
}

/** [point] turned by [angle] about [center]. */
fun scaleAround(point: Offset, angle: Float, center: Offset): Offset = center + scale(point - center, angle)

/** The corner reached from [offset] by [size]. */
fun bottomRight(offset: Offset, size: Size): Offset = Offset(offset.x + size.width, offset.y + size.height)

/** [point] held within [bounds] on either side of the origin. */
fun keepInside(point: Offset, bounds: Size): Offset = Offset(
    point.x.coerceIn(-bounds.width, bounds.width),
    point.y.coerceIn(-bounds.height, bounds.height),
)
