/*
 * Registers one ScrollDirectionLock as both the touch and the scroll listener of this list.
 */
package app.tips

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.attach() {
    ScrollDirectionLock().apply {
        addOnItemTouchListener(this)
        addOnScrollListener(this)
    }
}
