/*
 * Draws a horizontal bar split into segmentCount rounded segments of one colour, stretched across
 * the drawable's bounds with a fixed gap between neighbours. The Paint is built in init before any
 * drawing, and setAlpha changes that same Paint, so later draws use the new alpha.
 */
package app.tips

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

class SegmentedProgressDrawable(
    val segmentCount: Int,
    private val color: Int
) : Drawable() {

    /**
     * Gap in pixels between neighbouring segments; there is none after the last one.
     */
    private val segmentSpace = 10


    private var paint: Paint


    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        //no need
    }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }

    override fun draw(canvas: Canvas) {
        // draw the segments
        val width = bounds.width().toFloat() // total progress width
        val height = bounds.height().toFloat() // total progress height
        // A corner radius of half the height gives each segment fully rounded ends.
        val radii = height / 2

        // For example, width 230 with 3 segments gives (230 - 10 * 2) / 3 = 70 per segment.
        val segmentWidth = (width - segmentSpace * (segmentCount - 1)) / segmentCount

        var left = 0f
        val rectF = RectF()

        for (index in 0 until segmentCount) {
            rectF[left, 0f, left + segmentWidth] = height
            canvas.drawRoundRect(rectF, radii, radii, paint)
            // Following that example, the segments start at 0, 80 and 160, and the last ends
            // exactly at 230.
            left += segmentWidth + segmentSpace
        }

    }

    init {
        paint = Paint()
        paint.color = color
        paint.isAntiAlias = true
    }
}
