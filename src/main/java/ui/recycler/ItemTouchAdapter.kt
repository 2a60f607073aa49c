/*
 * Declares the callbacks an adapter implements for ReorderTouchHelper, along with small helper
 * types. ItemRange is an inclusive position range, and SwipeState and SwipeableViewHolder each
 * hold an int of flags.
 */
package ui.recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter whose rows can be dragged to a new place ([ReorderTouchHelper]): a drag starts where
 * [canDropOver] accepts the touch (x, y in the row's own coordinates), stays within [getDragRange],
 * and each place the row takes is reported through [onItemMove].
 */
interface ItemTouchAdapter<VH : RecyclerView.ViewHolder> {
    /**
     * Called for each step of a drag, not only at the drop, so the adapter must move the item in
     * its own data and notify the list itself.
     */
    fun onItemMove(itemPosition: Int, targetPosition: Int)

    /**
     * Checked only after the target is within the drag range; false refuses that one step.
     */
    fun canMove(itemPosition: Int, targetPosition: Int): Boolean

    fun onItemDismiss(position: Int)

    fun onRangeChanged(firstChangedPosition: Int, insertedCount: Int, suspendNotifications: Boolean)

    fun canDropOver(holder: VH, position: Int, x: Int, y: Int): Boolean

    fun getDragRange(holder: VH, position: Int): ItemRange
}

/** The positions, first to last inclusive, that a dragged row may take. */
data class ItemRange(val start: Int, val end: Int) {
    /**
     * Both ends are included: ItemRange(2, 4) contains 2, 3 and 4, and with start greater than end
     * it contains nothing.
     */
    operator fun contains(position: Int): Boolean = position in start..end
}

/** The drag and swipe state flags of a row. */
class SwipeState {
    var flags: Int = 0
}

/** A row that keeps its drag and swipe state flags. */
interface SwipeableViewHolder {
    var swipeState: Int
}
