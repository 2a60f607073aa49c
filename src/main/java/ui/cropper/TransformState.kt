/*
 * Holds the pan offset, zoom scale and rotation angle of content shown behind a crop rectangle,
 * each backed by Compose state so readers recompose on change. Gesture code calls panBy, zoomAt or
 * rotateBy; each updates its quantity and then runs the new offset through clampOffset. minScale
 * and maxScale bound the zoom from the clip size, and the to*Offset/to*Size extensions convert
 * between screen and content coordinates using the current scale and offset. The saver keeps only
 * offset, scale and angle; size and clip rectangle come from its arguments.
 */
package ui.cropper

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.core.os.bundleOf

class TransformState(
    size: Size,
    offset: Offset = Offset.Zero,
    clippingRect: ClippingRect = ClippingRect(Size.Zero, Offset.Zero),
    scale: Float = 1.0f,
    angle:Float = 0f,
    private val maxScaleFactor: Float = 3f
) {
    companion object {

        /**
         * The default [Saver] implementation for [TransformState].
         */
        fun saver(clippingRect: ClippingRect, size:Size): Saver<TransformState, Bundle> = Saver(
            save = {
                bundleOf(
                    "center" to floatArrayOf(
                        it.offset.x,
                        it.offset.y
                    ),
                    "scale" to it.scale,
                    "angle" to it.angle
                )
            },
            restore = { bundle ->
                val arr = bundle.getFloatArray("center")
                TransformState(
                    offset = if (arr != null) {
                        // The center entry holds offset x then y; without it the restored offset
                        // is zero.
                        Offset(
                            arr[0],
                            arr[1]
                        )
                    } else {
                        Offset.Zero
                    },
                    size = size,
                    clippingRect = clippingRect,
                    scale = bundle.getFloat("scale"),
                    angle = bundle.getFloat("angle")
                )
            }
        )

    }


    private val clippingRectState = mutableStateOf(clippingRect, structuralEqualityPolicy())
    private val sizeState = mutableStateOf(size, structuralEqualityPolicy())
    private val offsetState: MutableState<Offset> = mutableStateOf(offset, structuralEqualityPolicy())
    private val scaleState = mutableStateOf(scale)
    private val angleState = mutableStateOf(angle)

    var angle: Float
        get() =  angleState.value
        set(value) {
            angleState.value = value
        }

    var offset: Offset
        get() = offsetState.value
        set(value) {
            offsetState.value = value
        }

    var clippingRect: ClippingRect
        get() = clippingRectState.value
        set(value) {
            clippingRectState.value = value
        }

    var size: Size
        get() = sizeState.value
        set(value) {
            sizeState.value = value
        }

    /**
     * Captured at the first rotateBy after any other change, so further rotations re-clamp that
     * original scale rather than one already raised by an earlier step. panBy, zoomAt, resetToFit
     * and rotateCounterClockwise clear it.
     */
    private var cachedScale: Float? = null

    val focusOffset: Offset
        get() = clippingRect.rect.center.toContentOffset().let {
            keepInside(it + scale(-it, angle), ClippingRect(size, Offset.Zero).scaled(angle).sizeRaw / 2f)
        }

    var scale: Float
        get() = scaleState.value
        set(value) {
            scaleState.value = value
        }

    /**
     * Takes the clip's bounding box after scaled(-angle), divides it by the content size on each
     * axis and keeps the larger ratio; for example, an 800x400 box over 1000x800 content gives
     * max(0.8, 0.5) = 0.8.
     */
    val minScale: Float
        get() = clippingRect.scaled(-angle).sizeRaw.let {
            (maxOf(it.width / size.width, it.height / size.height ))
        }

    /**
     * Allows zooming in up to maxScaleFactor past the unrotated fit; maxScale never falls below
     * minScale, so coerceIn always has a valid range.
     */
    val maxScale: Float
        get() = maxOf(minScale, clippingRect.sizeRaw.let { clip ->
            maxOf(clip.width / size.width, clip.height / size.height)
        } * maxScaleFactor)

    val centerOffset: Offset
        get() = Offset(-size.width / 2f, -size.height / 2f)

    fun resetToFit() {
        // The angle is reset before minScale is read, and the scale is set before toLocal, because
        // both getters depend on the earlier assignment.
        angle = 0f
        scale = minScale
        val defaultPos = Offset.Zero
        clippingRect.toLocal(defaultPos).let {
            offset = clampOffset(bottomRight(it.topLeft, it.sizeRaw / 2f))
        }
        cachedScale = null
    }

    /**
     * Divides the clip's size and top-left by scale and subtracts pos; for example, topLeft (100,
     * 50) at scale 2 with pos (10, 0) gives offset (40, 25).
     */
    fun ClippingRect.toLocal(pos: Offset): ClippingRect {
        return ClippingRect(size = sizeRaw.toContentSize(), offset = scaleDelta(topLeft, pos))
    }

    fun Size.toScreenSize(): Size {
        return Size(width * scale, height * scale)
    }

    fun Offset.toScreenOffset(): Offset {
        return Offset((x + offset.x) * scale, (y + offset.y) * scale)
    }

    fun Size.toContentSize(): Size {
        return Size(width / scale, height / scale)
    }

    /**
     * Inverse of toScreenOffset: with offset (10, 0) and scale 2, content (5, 5) maps to screen
     * (30, 10) and back to (5, 5).
     */
    fun Offset.toContentOffset(): Offset {
        return Offset((x / scale) - offset.x, (y / scale) - offset.y)
    }

    val visibleRect: Rect
        get() = Rect(
            offset = clippingRect.topLeft.toContentOffset() - focusOffset,
            size = clippingRect.sizeRaw.toContentSize()
        )

    fun scaleDelta(p1: Offset, p2: Offset): Offset {
        return Offset((p1.x / scale) - p2.x, (p1.y / scale) - p2.y)
    }

    /**
     * Shifts the offset so that the clip box, taken relative to contentOffset, reaches no further
     * than half the content size on either side. On each axis the first true branch wins.
     */
    fun clampOffset(contentOffset: Offset): Offset {
        // Use bounding box of transformed clipping rect in content space
        val c  = clippingRect.toLocal(contentOffset)
            .scaled(-angle)
        val s = c.size
        val o = c.offset

        var x = contentOffset.x
        var y = contentOffset.y

        // Horizontal clamp
        val left = o.x + s.width - (size.width / 2f)
        val right = (o.x + (size.width / 2f))
        when {
            // Example: with content width 1000, o.x of -600 gives right -100, so x is reduced by
            // 100.
            right < 0f -> x = contentOffset.x + right
            left > 0f -> x = contentOffset.x + left
        }

        // Vertical clamp
        val top = o.y + s.height - (size.height / 2f)
        val bottom = (o.y + (size.height / 2f))

        when {
            bottom < 0f -> y = contentOffset.y + bottom
            top > 0f -> y = contentOffset.y + top
        }

        return Offset(x, y)
    }

    /**
     * Adds [delta], rotated into content space and divided by the scale, to the current [offset]
     * and clamps the result to valid bounds.
     */
    fun panBy(delta: Offset) {
        offset = clampOffset(offset + scale( delta ,-angle) / scale)
        cachedScale = null
    }

    fun rotateBy(rotation: Float) {
        val s = clippingRect.rect.center
        // Records which content point sits under the clip center before the angle and scale
        // change.
        val c = s.toContentOffset()

        // wrap the angle at 2π
        var a = (angle + rotation) % 6.2831855f
        angle = a

        // maxScale is never below minScale, so coerceIn has a valid range.
        scale = (cachedScale?: scale.also { cachedScale = it }).coerceIn(minScale, maxScale)
        // Reading the same screen point at the new scale and shifting the offset by the difference
        // puts c back under the clip center before clamping.
        val nextCenter = s.toContentOffset()
        offset = clampOffset(offset - (c - nextCenter))
    }

    fun rotateCounterClockwise() {
        // quarter turn (π/2), wrapped at 2π
        var a = (angle + -1.5707964f) % 6.2831855f
        angle = a
        // Unlike rotateBy, this discards zoom and pan: scale drops to the fit for the new angle,
        // and the offset is recentered as in resetToFit.
        scale = minScale
        clippingRect.toLocal(Offset.Zero).let {
            offset = clampOffset(bottomRight(it.topLeft, it.sizeRaw / 2f))
        }
        cachedScale = null
    }


    /**
     * Zooms around the [centroid] in screen space, clamps scale, and corrects center.
     */
    fun zoomAt(
        zoom: Float,
        centroid: Offset
    ) {
        val c = centroid .toContentOffset()

        // The scale is clamped before the centroid is read again, so the correction uses the scale
        // actually applied.
        scale = (scale * zoom).coerceIn(minScale, maxScale)
        cachedScale = null

        // Example: offset zero, scale 1 to 2, centroid (100, 100); c is (100, 100) and newCentroid
        // is (50, 50), so the offset becomes (-50, -50), and 100 / 2 + 50 maps the centroid back
        // to 100.
        val newCentroid =  centroid.toContentOffset()

        // keep focal point stable (pan correction)
        offset = clampOffset(offset - (c - newCentroid))

    }

}
