// Stand-in for the tooltip library the app builds its tooltips with (a SimpleTooltip-style
// builder, served by JitPack only), under the name its callers import: tooltip.Screen.
// A small working popup: the content layout with its text on a rounded background of the given
// colour, an arrow pointing at the anchor, above (Gravity.TOP) or below (Gravity.BOTTOM) it.
package tooltip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/** A tooltip shown next to an anchor view until it is dismissed. */
class Screen private constructor(private val builder: Builder) {
    private val popup: PopupWindow

    init {
        val context = builder.context
        val content = LayoutInflater.from(context).inflate(builder.layoutId, null, false)
        val textView = content.findViewById<TextView>(builder.textViewId)
        textView.text = builder.text
        textView.setTextColor(builder.textColor)
        val padding = if (builder.paddingRes != 0) context.resources.getDimensionPixelSize(builder.paddingRes) else 0
        content.setPadding(padding, padding, padding, padding)
        content.background = GradientDrawable().apply {
            setColor(builder.backgroundColor)
            cornerRadius = padding / 2f
        }
        val above = builder.gravity == Gravity.TOP
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            val arrow = ArrowView(context, builder.arrowColor ?: builder.backgroundColor, pointsDown = above)
            val arrowParams = LinearLayout.LayoutParams(builder.arrowWidth.toInt(), builder.arrowHeight.toInt())
            if (builder.showArrow && !above) addView(arrow, arrowParams)
            addView(content)
            if (builder.showArrow && above) addView(arrow, arrowParams)
        }
        if (builder.dismissOnTouch) {
            container.setOnClickListener { dismiss() }
        }
        popup = PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isOutsideTouchable = builder.cancelable
            isFocusable = false
            isTouchable = true
            setOnDismissListener { builder.onDismiss?.invoke(this@Screen) }
        }
    }

    /** Shows the tooltip by its anchor, once the anchor is in a window. */
    fun show() {
        val anchor = builder.anchor ?: return
        if (anchor.windowToken == null) {
            anchor.post { show() }
            return
        }
        val container = popup.contentView
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val x = location[0] + anchor.width / 2 - container.measuredWidth / 2
        val margin = if (builder.marginRes != 0) anchor.resources.getDimensionPixelSize(builder.marginRes) else 0
        val y = if (builder.gravity == Gravity.TOP) location[1] - container.measuredHeight - margin else location[1] + anchor.height + margin
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
    }

    fun dismiss() {
        if (popup.isShowing) popup.dismiss()
    }

    /** Collects the tooltip's settings; build() makes it. */
    class Builder(internal val context: Context) {
        internal var anchor: View? = null
        internal var layoutId = 0
        internal var textViewId = 0
        internal var text: CharSequence = ""
        internal var paddingRes = 0
        internal var arrowWidth = 0f
        internal var arrowHeight = 0f
        internal var dismissOnTouch = true
        internal var showArrow = true
        internal var gravity = Gravity.BOTTOM
        internal var backgroundColor = 0xFF333333.toInt()
        internal var textColor = 0xFFFFFFFF.toInt()
        internal var cancelable = true
        /**
         * Set but never read: this stub draws no overlay behind the tooltip, unlike SimpleTooltip,
         * which places an overlay there unless it is transparent.
         */
        internal var clickableOverlay = true
        internal var onDismiss: ((Screen) -> Unit)? = null
        internal var marginRes = 0
        internal var arrowColor: Int? = null

        fun anchorView(view: View) = apply { anchor = view }
        fun contentView(layoutId: Int, textViewId: Int) = apply {
            this.layoutId = layoutId
            this.textViewId = textViewId
        }
        fun text(text: CharSequence) = apply { this.text = text }
        /** The padding around the text, as a dimension resource. */
        fun padding(dimenRes: Int) = apply { paddingRes = dimenRes }
        fun arrowWidth(px: Float) = apply { arrowWidth = px }
        fun arrowHeight(px: Float) = apply { arrowHeight = px }
        fun dismissOnTouch(dismiss: Boolean) = apply { dismissOnTouch = dismiss }
        fun showArrow(show: Boolean) = apply { showArrow = show }
        /** Gravity.TOP puts the tooltip above the anchor, anything else below it. */
        fun position(gravity: Int) = apply { this.gravity = gravity }
        fun backgroundColor(color: Int) = apply { backgroundColor = color }
        fun textColor(color: Int) = apply { textColor = color }
        /** Whether a touch outside the tooltip dismisses it. */
        fun cancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun clickableOverlay(clickable: Boolean) = apply { clickableOverlay = clickable }
        fun onDismiss(listener: (Screen) -> Unit) = apply { onDismiss = listener }
        /** The space between the tooltip and its anchor, as a dimension resource. */
        fun margin(dimenRes: Int) = apply { marginRes = dimenRes }
        /** This stand-in never animates; the flag is accepted for the library's callers. */
        fun animated(animated: Boolean) = apply { }
        /** A transparent overlay lets touches outside reach the screen: the same as not cancelable. */
        fun transparentOverlay(transparent: Boolean) = apply { clickableOverlay = !transparent }
        fun arrowColor(color: Int) = apply { arrowColor = color }
        /** The library's name for [position]. */
        fun gravity(gravity: Int) = position(gravity)

        fun build(): Screen {
            require(anchor != null) { "The anchor view is required" }
            require(layoutId != 0 && textViewId != 0) { "The content view is required" }
            return Screen(this)
        }
    }

    /** The triangle that points from the tooltip to its anchor. */
    private class ArrowView(context: Context, color: Int, private val pointsDown: Boolean) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val path = Path()

        override fun onDraw(canvas: Canvas) {
            path.reset()
            val w = width.toFloat()
            val h = height.toFloat()
            if (pointsDown) {
                path.moveTo(0f, 0f)
                path.lineTo(w, 0f)
                path.lineTo(w / 2f, h)
            } else {
                path.moveTo(0f, h)
                path.lineTo(w, h)
                path.lineTo(w / 2f, 0f)
            }
            path.close()
            canvas.drawPath(path, paint)
        }
    }
}
