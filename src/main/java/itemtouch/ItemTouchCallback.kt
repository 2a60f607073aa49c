/*
 * Adds a hit test and a swipe-speed hook to the RecyclerView touch-helper callback. Subclasses
 * override getSwipeVelocityScale, and the helper reaches it through getSwipeVelocityThreshold. The
 * companion re-exposes makeMovementFlags under this class's name.
 */
package itemtouch

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * An [ItemTouchHelper.Callback] that also tells where a row may be grabbed: [isHitWithinBounds]
 * (x and y in the row's own coordinates), for lists that start drags and swipes from their own
 * touch handling rather than on a long press.
 */
abstract class ItemTouchCallback : ItemTouchHelper.Callback() {

    /** Whether a touch at ([x], [y]) inside [holder]'s row may start a drag; anywhere on the row unless overridden. */
    open fun isHitWithinBounds(x: Float, y: Float, holder: RecyclerView.ViewHolder): Boolean =
        x >= 0f && y >= 0f && x < holder.itemView.width && y < holder.itemView.height

    /** The fastest a swipe is taken to move, from the [defaultValue] the helper would use. */
    open fun getSwipeVelocityScale(defaultValue: Float): Float = defaultValue

    /**
     * Forwarding leaves the helper's default threshold unchanged unless a subclass overrides the
     * scale.
     */
    override fun getSwipeVelocityThreshold(defaultValue: Float): Float = getSwipeVelocityScale(defaultValue)

    companion object {
        fun makeMovementFlags(dragFlags: Int, swipeFlags: Int): Int =
            ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
    }
}
