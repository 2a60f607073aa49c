/*
 * A swipe helper reads and writes this while a row animates back. The three flags are mutable so
 * the helper can mark progress, and updatePosition refreshes the read-only animated coordinates.
 */
package app.swipe

import androidx.recyclerview.widget.RecyclerView

/**
 * What a swipe helper reads of a row's swipe-back animation while it runs: the row and its swipe
 * direction, the position reached, and whether the animation is pending, started or ended.
 */
interface SwipeAnimationState {
    fun getSwipeDirection(): Int
    fun getViewHolder(): RecyclerView.ViewHolder
    val animatedX: Float
    val animatedY: Float
    var isEnded: Boolean
    var isPending: Boolean
    var isStarted: Boolean

    /** Moves [animatedX]/[animatedY] to the animation's current fraction. */
    fun updatePosition()
}
