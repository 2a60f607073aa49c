/*
 * Forwards a start-direction swipe gesture to holders that implement `SwipeableViewHolder`. The
 * callback removes nothing (`onSwiped` is empty) and moves no views itself. It tells the holder
 * when selection starts and when the swipe finishes. On each draw pass it passes the horizontal
 * offset to `setSwipeTranslation`. Each holder can supply its own swipe threshold and flags;
 * velocity limits are scaled up from the defaults.
 */
package app.food.consumed

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import itemtouch.SimpleItemTouchCallback

class SwipeActionCallback : SimpleItemTouchCallback(dragDirs = 0, swipeDirs = ItemTouchHelper.START) {
    interface SwipeableViewHolder {
        /**
         * Used as the swipe threshold in `getSwipeThreshold`; null falls back to the default.
         */
        val swipeElevation: Float?
        fun onSwipeStarted()
        fun onSwipeFinished()
        fun setSwipeTranslation(translation: Float)
        /**
         * Returned unchanged from `getItemFlags` for swipeable holders, so the default null is
         * passed through as is.
         */
        val swipeFlags: Int?
            get() = null

    }

    object SwipeState {
    }


    private var selectedPosition = -1
    private var dragged = false
    /**
     * Drag directions are 0, so moves are always refused.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        dragged = true
        // When the selection clears, the holder is null and `NO_POSITION` is recorded; `dragged`
        // is set on every change, clears included.
        selectedPosition = viewHolder?.bindingAdapterPosition ?: RecyclerView.NO_POSITION

        if (viewHolder is SwipeableViewHolder) {
            viewHolder.onSwipeStarted()
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is SwipeableViewHolder) {
            viewHolder.onSwipeFinished()
        }
    }

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        // Example: a default of 100 becomes 400, so a fling must be four times faster to count as
        // a swipe.
        return defaultValue * 4
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return if (viewHolder is SwipeableViewHolder) {
            viewHolder.swipeElevation ?: super.getSwipeThreshold(viewHolder)
        } else {
            super.getSwipeThreshold(viewHolder)
        }
    }

    override fun getSwipeVelocityScale(defaultValue: Float): Float {
        // Raises the velocity cap tenfold over the default.
        return defaultValue * 10

    }

    override fun getItemFlags(viewHolder: RecyclerView.ViewHolder): Int? {
        return if (viewHolder is SwipeableViewHolder) {

            viewHolder.swipeFlags
        } else {
            super.getItemFlags(viewHolder)
        }

    }

    override fun isItemViewSwipeEnabled(): Boolean {

        return false

    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Only `dX` is forwarded. Non-swipeable holders are never translated.
        if (viewHolder is SwipeableViewHolder) {
            viewHolder.setSwipeTranslation(
                dX
            )
        }
    }


    override fun onChildDrawOver(
        canvas: Canvas,
        recyclerView: RecyclerView,
        holder: RecyclerView.ViewHolder?,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // The same `dX` is forwarded again in this pass whenever a holder is present.
        if (holder is SwipeableViewHolder) {
            holder.setSwipeTranslation(
                dX
            )
        }



    }

}
