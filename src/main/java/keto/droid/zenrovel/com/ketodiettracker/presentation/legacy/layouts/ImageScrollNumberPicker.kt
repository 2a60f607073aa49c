/*
 * Turns a horizontally scrolling child into a number picker whose scroll offset maps linearly onto
 * a float between pickerMin and pickerMax. Drags and flings move the offset, and onScrollChanged
 * converts each new offset into pickerValue; the listener hears about it only while the scrolling
 * flag is set by a touch or fling. Setting pickerValue marks pendingLayoutScroll, so the next
 * onLayout posts scrollToPickerValue, which animates to the matching offset unless the user is
 * still scrolling. The view expects a child at index 0, which onMeasure pads and totalScroll
 * measures.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.HorizontalScrollView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FlingAnimation
import kotlin.math.roundToInt
import keto.droid.zenrovel.com.ketodiettracker.R

class ImageScrollNumberPicker(
    context: Context,
    attrs: AttributeSet?
) : HorizontalScrollView(context, attrs) {

    companion object {
        private fun onFlingEnd(
            picker: ImageScrollNumberPicker,
            dynamicAnimation: DynamicAnimation<*>?,
            canceled: Boolean,
            value: Float,
            velocity: Float
        ) {
            // Runs for both finished and cancelled flings, so a touch that stops a fling also
            // clears the flag.
            picker.scrolling = false
        }

        private fun scrollToPickerValue(picker: ImageScrollNumberPicker) {
            // Does nothing during a drag or fling, so syncing to the value never fights the user's
            // gesture.
            if (!picker.scrolling) {
                picker.animateScrollTo(
                    picker.valueToScroll(
                        picker.totalScroll,
                        picker.pickerValue
                    )
                )
            }
        }

        private fun onAnimationUpdate(
            picker: ImageScrollNumberPicker,
            valueAnimator: ValueAnimator
        ) {
            picker.scrollX = (valueAnimator.animatedValue as Int)
        }
    }

    /**
     * True between a touch move or fling start and the release or fling end.
     */
    private var scrolling = false
    /**
     * Set whenever pickerValue is assigned; onLayout then re-syncs the scroll offset to the value.
     */
    private var pendingLayoutScroll = false
    /**
     * The getter hides the listener unless scrolling is true, so offsets set by animateScrollTo
     * update pickerValue without notifying.
     */
    var onPickerValueChange: Function1<Float?, Unit>? = null
        get() = if (field == null || !scrolling) null else field
    var pickerMin = 0.0f
    var pickerMax = 0.0f
    /**
     * Makes the first animateScrollTo after attaching jump straight to the target instead of
     * animating.
     */
    var recentlyAttached = false
    /**
     * A fraction of this view's width, applied as left and right padding on the child.
     */
    private var edgePadding = 0.0f
    var pickerValue = 0.0f
        set(value) {
            field = value
            pendingLayoutScroll = true
        }

    private lateinit var scrollAnimator: ValueAnimator

    init {
        // Every programmatic move to a value takes 100 ms with an accelerating curve.
        val animator: ValueAnimator = ValueAnimator.ofInt().setDuration(100)
        animator.setInterpolator(AccelerateInterpolator())
        animator.addUpdateListener { animation ->
            onAnimationUpdate(this, animation as ValueAnimator)
        }
        this.scrollAnimator = animator
        pickerMax = 100.0f
        pickerValue = pickerMin
        // Cleared because the pickerValue assignment just above set it, so no sync is pending
        // until a value is set later.
        pendingLayoutScroll = false
        readAttributes(attrs)
    }

    /**
     * The scrollable range in pixels; it is negative when the child is narrower than this view.
     */
    private val totalScroll: Float
        get() = ((getChildAt(0).measuredWidth - measuredWidth).toFloat())


    /**
     * This initializer runs after the init block, so it replaces the instance readAttributes
     * created there.
     */
    private var flingAnimation: FlingAnimation = FlingAnimation(this, DynamicAnimation.SCROLL_X);

    /**
     * Flings the picker which will decelerate and
     * end at a value as measured by scrollToValue
     */
    private fun startFling(velocity: Float) {
        scrolling = true
        // Cancels the fling only if it is already running, before it is restarted with the new
        // velocity.
        var animation: FlingAnimation? = flingAnimation
        if (!animation!!.isRunning) {
            animation = null
        }

        animation?.cancel()
        // The max value equals totalScroll, never below zero, so a fling cannot pass either end.
        flingAnimation.setStartVelocity(velocity)
            .setFriction(1.2f)
            .setMinValue(0.0f)
            .setMaxValue((getChildAt(0).measuredWidth.toFloat() - measuredWidth).coerceAtLeast(0.0f))
            .addEndListener { animation1, canceled, value, velocity ->
                ImageScrollNumberPicker.onFlingEnd(
                    this,
                    animation1,
                    canceled,
                    value,
                    velocity
                )
            }
            .start()
    }

    private fun animateScrollTo(newScroll: Int) {
        if (recentlyAttached) {
            scrollX = newScroll
            recentlyAttached = false
            return
        }
        this.scrollAnimator.apply {
            if (isRunning) {
                cancel()
            }
            // Animates from the current offset, so a cancelled animation hands over without a
            // jump.
            setIntValues(scrollX, newScroll)
            start()
        }

    }

    /**
     * Inverse of scrollToValue; with min 0, max 100 and totalScroll 500, value 30 gives 30 × 5 =
     * 150 pixels. pickerMax must differ from pickerMin, or the ratio divides by zero.
     */
    private fun valueToScroll(totalScroll: Float, value: Float): Int {
        val f = pickerMin
        return ((value - f) * (totalScroll / (pickerMax - f))).roundToInt()
    }

    /**
     * With min 0, max 100 and totalScroll 500, offset 150 gives 150 / 500 × 100 = 30; the result
     * is clamped into the picker range.
     */
    private fun scrollToValue(scroll: Float, totalScroll: Float): Float {
        val f = pickerMin
        val f2 = pickerMax
        return (scroll / totalScroll * (f2 - f) + f).coerceIn(f, f2)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        flingAnimation = FlingAnimation(this, DynamicAnimation.SCROLL_X)
        attrs?.let {
            // Each attribute keeps its current value when absent from the XML.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.ImageScrollNumberPicker, 0, 0)
            typedArray?.let { attributes ->
                pickerMin = attributes.getFloat(3, pickerMin)
                pickerMax = attributes.getFloat(2, pickerMax)
                edgePadding = attributes.getFloat(1, edgePadding)
                attributes.recycle()
            }
        }
    }

    fun scheduleInitialScroll() {
        // If the view is not measured yet, the flag stays set so the next layout tries again; post
        // runs the sync after the current layout pass.
        pendingLayoutScroll = this.measuredWidth == 0
        post { scrollToPickerValue(this) }
    }

    override fun fling(velocityX: Int) {
        startFling(velocityX.toFloat())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        recentlyAttached = true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (pendingLayoutScroll) {
            scheduleInitialScroll()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val childAt: View = this.getChildAt(0)
        // For a width of 1000 and edgePadding 0.2 this pads each side by 200 px. The child was
        // already measured in this pass, so totalScroll reflects the new padding only after it is
        // measured again.
        val edgePad: Int = (measuredWidth * edgePadding).roundToInt()
        childAt.setPadding(edgePad, 0, edgePad, 0)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Programmatic scrolls also pass through here, and assigning pickerValue sets
        // pendingLayoutScroll again.
        pickerValue = scrollToValue(l.toFloat(), totalScroll)
        onPickerValueChange?.invoke(pickerValue)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            when (it.action) {
                0 -> {
                    // A new touch stops a running fling, and its end listener clears scrolling
                    // until a move sets it again.
                    if (flingAnimation.isRunning) {
                        flingAnimation.cancel()
                    }
                }
                // ACTION_UP, or ACTION_CANCEL when a parent takes the gesture, ends user
                // scrolling, which turns listener notification off.
                1, 3 -> {
                    scrolling = false
                }

                2 -> {
                    scrolling = true
                }
            }
        }

        // Because the base view handles the event after this, a release that it turns into a fling
        // reaches startFling and sets scrolling back to true.
        return super.onTouchEvent(ev)
    }
}
