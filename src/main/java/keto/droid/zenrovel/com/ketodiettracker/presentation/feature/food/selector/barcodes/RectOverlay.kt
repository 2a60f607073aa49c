/*
 * Shows a camera-style scan window: it dims the whole view except a centered square and outlines
 * the latest barcode rectangle on top. The imageRect setter and onSizeChanged both call fitToRect,
 * which computes one scale and offset pair for a center-crop fit of the source image into the
 * view. The barcodeRect setter maps each incoming rectangle into view coordinates with that pair.
 * It then schedules clearing after 500 ms.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.barcodes

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import keto.droid.zenrovel.com.ketodiettracker.R

class RectOverlay (context: Context?, attributeSet: AttributeSet?) :
    View(context, attributeSet) {

    private val sideMargin: Float
    private val strokeWidth: Float
    /**
     * Incoming coordinates are in imageRect space. They are mapped with the scale and offset
     * current at assignment time, so imageRect and the view size should be known first. Each new
     * value cancels the pending clear, so the frame stays while detections keep arriving. With no
     * lifecycle owner, nothing clears it.
     */
    var barcodeRect: Rect? = null
        set(value) {
            field = value?. let {
                clearJob?.cancel()
                // Hides the barcode frame again after a short delay
                clearJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    delay(500L)
                    // Goes back through this setter with null, which skips mapping and only
                    // invalidates.
                    barcodeRect = null
                }
                Rect(
                    (it.left * scale).toInt() + offsetX,
                    (it.top * scale).toInt() + offsetY,
                    (it.right * scale).toInt() + offsetX,
                    (it.bottom * scale).toInt() + offsetY
                )
            }
            invalidate()
        }
    private val overlayColor: Int
    private val strokeColor: Int
    private var clipRect: RectF? = null
    private var backgroundRect: Rect? = null
    private var scale = 1.0f
    private var offsetX: Int = 0
    private var offsetY: Int = 0
    private var clearJob: Job? = null
    var imageRect: Rect? = null
        set(value) {
            field = value
            value?.let { fitToRect(value) }
        }

    init {
        // Converts 50 dp to pixels, or gives 0 when there is no context.
        sideMargin = context?.let {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F, it.resources.displayMetrics)
        } ?: 0.0F
        strokeWidth = context?.let {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, it.resources.displayMetrics)
        } ?: 0.0F
        overlayColor = context?.getColor(R.color.appColorClearTransparent20) ?: 0
        strokeColor = context?.getColor(R.color.appColorMain) ?: 0
    }

    /**
     * Paints are declared after init so the colors read here are already assigned. Property
     * initializers run in declaration order.
     */
    private val overlayPaint = Paint().apply { this.color = overlayColor }
    private val barcodePaint = Paint().apply {
        this.color = strokeColor
        this.strokeWidth = this@RectOverlay.strokeWidth
        this.style = Paint.Style.STROKE
    }

    /**
     * Scales to the height when the source is relatively wider, and to the width otherwise, then
     * centers the overflow with a negative offset. For example, a 1280x720 source in a 1080x1920
     * view gives 1.78 > 0.56, so scale is 1920/720 ≈ 2.667. Scaled width is 3413, and offsetX is
     * -(3413-1080)/2 = -1166.
     */
    private fun fitToRect(sourceRect: Rect) {
        if (sourceRect.width() / sourceRect.height().toFloat()
            > width / height.toFloat()){
            offsetY = 0
            scale = height / sourceRect.height().toFloat()
            offsetX = (-((sourceRect.width() * scale).toInt() - width) / 2.0).toInt()
        } else {
            offsetX = 0
            scale = width / sourceRect.width().toFloat()
            offsetY = (-((sourceRect.height() * scale).toInt() - height) / 2.0).toInt()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            // The frame is drawn before the clip, so the translucent overlay later covers any part
            // of it outside the window.
            barcodeRect?.let { rect ->
                canvas.drawRect(rect, barcodePaint)
            }

            // DIFFERENCE excludes the square, so the overlay below leaves the scan window
            // undimmed.
            clipRect?. let { rect ->
                canvas.clipRect(rect, Region.Op.DIFFERENCE)
            }

            backgroundRect?.let { rect ->
                canvas.drawRect(rect, overlayPaint)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The square has side w - 2·sideMargin and is centered vertically. For w=1080 and a 150 px
        // margin, the side is 780 and the top is h/2 - 390.
        clipRect = RectF(
            sideMargin, (h / 2 - (w - sideMargin * 2) / 2),
            (w - sideMargin), (h / 2 + (w - sideMargin * 2) / 2)
        )
        backgroundRect = Rect(0, 0, w, h)
        // Refits because scale and offsets depend on the new width and height.
        imageRect?.let { fitToRect(it) }
    }

    companion object
}
