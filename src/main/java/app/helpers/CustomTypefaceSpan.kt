/*
 * Span that replaces the paint's typeface both when drawing and when measuring, so the measured
 * width matches the drawn glyphs.
 */
package app.helpers

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.apply(typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.apply(typeface)
    }

    companion object {

        /**
         * Changes only the typeface and leaves text size and colour as they were.
         */
        private fun Paint.apply(typeface: Typeface) {
            this.typeface = typeface
        }
    }
}
