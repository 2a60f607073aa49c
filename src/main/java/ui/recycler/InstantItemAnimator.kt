/*
 * Replaces RecyclerView item animations with instant completion: each animate call reports its
 * holder finished at once and returns false, so no pending work is queued for
 * runPendingAnimations, and isRunning always reports idle.
 */
package ui.recycler

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

class InstantItemAnimator : SimpleItemAnimator() {
    init {
        supportsChangeAnimations = false
    }

    override fun runPendingAnimations() {}

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        dispatchRemoveFinished(holder)
        return false
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        dispatchAddFinished(holder)
        return false
    }

    override fun animateMove(
        holder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int,
    ): Boolean {
        dispatchMoveFinished(holder)
        return false
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        fromLeft: Int,
        fromTop: Int,
        toLeft: Int,
        toTop: Int,
    ): Boolean {
        dispatchChangeFinished(newHolder, false)
        dispatchChangeFinished(oldHolder, true)
        return false
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {}

    override fun endAnimations() {}

    override fun isRunning(): Boolean = false

    /**
     * Returning false means that for each change RecyclerView hands animateChange a separate old
     * and new holder, and both are finished at once.
     */
    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean {
        return false
    }




}
