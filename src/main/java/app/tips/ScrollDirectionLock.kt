/*
 * Records how far the tracked pointer has moved from its press point. When the scroll state goes
 * from idle to dragging, it stops the scroll if that movement leans toward the axis the list
 * cannot scroll. The touch side only watches, because onInterceptTouchEvent always returns false.
 * The scroll side acts on the deltas stored by earlier move events.
 */
package app.tips

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
import kotlin.math.abs

/**
 * Stops a drag on a [RecyclerView] that starts across its single scroll axis,
 * e.g. a mostly vertical swipe on a horizontal list.
 */
internal class ScrollDirectionLock : OnScrollListener(), OnItemTouchListener {
    private var scrollState = SCROLL_STATE_IDLE
    private var pointerId = MotionEvent.INVALID_POINTER_ID
    private var downX = 0
    private var downY = 0
    private var deltaX = 0
    private var deltaY = 0
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val actionMasked = e.actionMasked
        when (actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pointerId = e.getPointerId(0)
                // Adding 0.5 before truncating rounds a non-negative coordinate to the nearest
                // pixel, so 10.6 becomes 11.
                downX = (e.x + 0.5f).toInt()
                downY = (e.y + 0.5f).toInt()
            }

            // A newly pressed finger becomes the tracked pointer, and its position becomes the new
            // origin.
            MotionEvent.ACTION_POINTER_DOWN -> {
                val actionIndex = e.actionIndex
                pointerId = e.getPointerId(actionIndex)
                downX = (e.getX(actionIndex) + 0.5f).toInt()
                downY = (e.getY(actionIndex) + 0.5f).toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(pointerId)
                // The deltas stop changing once dragging starts, so they keep the movement that
                // began the drag.
                if (index >= 0 && scrollState != SCROLL_STATE_DRAGGING) {
                    val x = (e.getX(index) + 0.5f).toInt()
                    val y = (e.getY(index) + 0.5f).toInt()
                    deltaX = x - downX
                    deltaY = y - downY
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val oldState = scrollState
        scrollState = newState
        if (oldState == SCROLL_STATE_IDLE && newState == SCROLL_STATE_DRAGGING) {
            val lm = recyclerView.layoutManager ?: return
            val horizontal = lm.canScrollHorizontally()
            val vertical = lm.canScrollVertically()
            // Only a list that scrolls on exactly one axis is checked. For example, a horizontal
            // list with deltaX 5 and deltaY 30 has its scroll stopped.
            if (horizontal != vertical) {
                val horizontalDir = horizontal && abs(deltaY) > abs(deltaX)
                val verticalDir = vertical && abs(deltaX) > abs(deltaY)
                if (horizontalDir || verticalDir) {
                    recyclerView.stopScroll()
                }
            }
        }
    }
}
