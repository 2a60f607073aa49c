/*
 * Intercepts link taps in a TextView. On finger-up it finds the URLSpan under the touch point and
 * offers its URL to an optional listener. It falls back to LinkMovementMethod's normal handling
 * when there is no listener or no span, or when the listener declines. The listener is kept per
 * instance, so each caller gets its own object from getInstance.
 */
package links

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * A [LinkMovementMethod] that first hands a tapped URL to the listener set with
 * [withLinkClickListener]: when the listener returns true the tap is taken as handled, otherwise
 * the link opens as usual. Each [getInstance] is a new one, so a listener stays with its text.
 */
class LinkMovement : LinkMovementMethod() {

    /**
     * Null until withLinkClickListener is called. While it is null, every event goes straight to
     * the superclass.
     */
    private var linkClickListener: ((TextView, String) -> Boolean)? = null

    /**
     * Returns this instance, so a call can be chained onto getInstance() and the result passed to
     * setMovementMethod.
     */
    fun withLinkClickListener(listener: (TextView, String) -> Boolean): LinkMovement {
        linkClickListener = listener
        return this
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val listener = linkClickListener
        // Only ACTION_UP is intercepted. Down and move events always reach the superclass, which
        // keeps its press handling.
        if (listener != null && event.action == MotionEvent.ACTION_UP) {
            val layout = widget.layout
            if (layout != null) {
                // Converts the touch from view coordinates to layout coordinates by removing the
                // padding and adding the scroll. For example, a tap at x=50 with 16 of left
                // padding and no scroll maps to 34.
                val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
                val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
                // Finds the line under y, then the character offset nearest to x on that line. A
                // tap past the end of a line still resolves to an offset on that line.
                val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
                val url = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()?.url
                // Returns true without calling super only when the listener accepts the URL, so
                // the link is not opened as well. A missing span or a false result falls through.
                if (url != null && listener(widget, url)) return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        @JvmStatic
        fun getInstance(): LinkMovement = LinkMovement()
    }
}
