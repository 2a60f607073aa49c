/*
 * Keeps the last known X and Y offsets of a RecyclerView swipe item as it animates from a start
 * point to an end point, for a caller that reads animatedX and animatedY. start() locks the view
 * holder against recycling and runs a 0..1 animator. Each animator frame stores the fraction, and
 * updatePosition() turns it into coordinates. The end callback unlocks the holder, and cancel
 * jumps the fraction to the end.
 */
package app.swipe

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.RecyclerView

abstract class SwipeRecoverAnimation(
        private val viewHolder: RecyclerView.ViewHolder,
        private val actionState: Int,
        private val swipeDirection: Int,
        private val startX : Float,
        private val startY : Float,
        private val endX : Float,
        private val endY : Float) : Animator.AnimatorListener, SwipeAnimationState {

    private var animatedFraction: Float = 0f

    /**
     * The overshoot interpolator lets the fraction pass 1 briefly before it settles, so the item
     * swings past its target and comes back.
     */
    private val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        addUpdateListener { this@SwipeRecoverAnimation.animatedFraction = it.animatedFraction }
        interpolator = OvershootInterpolator(3f)
        setTarget(viewHolder.itemView)
        addListener(this@SwipeRecoverAnimation)
    }

    override fun getSwipeDirection(): Int {
        return swipeDirection
    }

    override fun getViewHolder(): RecyclerView.ViewHolder {
        return viewHolder
    }

    fun setDuration(duration: Long) {
        animator.duration = duration
    }

    final override var animatedX: Float = 0f
        private set

    final override var animatedY: Float = 0f
        private set

    override var isEnded = false

    /**
     * The isEnded check makes the holder recyclable again only the first time the end callback
     * runs.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (!isEnded) {
            viewHolder.setIsRecyclable(true)
        }
        isEnded = true
    }

    override var isPending: Boolean = false
    override var isStarted: Boolean = false

    override fun onAnimationStart(animation: Animator) { }

    /**
     * Jumping to 1 means the next updatePosition() puts the item at its end point instead of where
     * it stopped.
     */
    override fun onAnimationCancel(animation: Animator) {
        animatedFraction = 1f
    }
    override fun onAnimationRepeat(animation: Animator) { }

    /**
     * Recycling is blocked until onAnimationEnd, so the holder is not reused for other data
     * mid-animation.
     */
    fun start() {
        viewHolder.setIsRecyclable(false)
        animator.start()
    }

    fun cancel() {
        animator.cancel()
    }

    override fun updatePosition() {
        // An axis without movement follows the view's current translation
        animatedX = if (startX == endX) {
            viewHolder.itemView.translationX
        } else {
            // Example: startX 200, endX 0, fraction 0.5 gives 200 + 0.5 × (0 − 200) = 100.
            startX + animatedFraction * (endX - startX)
        }
        animatedY = if (startY == endY) {
            viewHolder.itemView.translationY
        } else {
            startY + animatedFraction * (endY - startY)
        }
    }
}
