/*
 * Handles drag-to-reorder for the consumed list. Only `SwipeableFoodHolder` rows get drag flags,
 * and only a touch on their drag bar counts as a hit. Long-press drag and swipes are turned off.
 * Each `onMove` reorders the adapter at once. When the drag ends, `clearView` sends the adapter's
 * whole item list as one `ReorderConsumed` event and resets the vertical offset that `onChildDraw`
 * set.
 */
package app.food.consumed

import android.graphics.Canvas
import android.graphics.Rect
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.food2.BreakdownEvent
import itemtouch.ItemTouchCallback
import kotlin.math.roundToInt

class ReorderCallback(private val adapter: ConsumedAdapter,
                      private val processInputs: (BreakdownEvent.ReorderConsumed) -> Unit)
    : ItemTouchCallback() {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val movedFrom = viewHolder.adapterPosition
        val movedTo = target.adapterPosition

        // A holder that is being removed or re-laid out reports `NO_POSITION`; the move is skipped
        // but the method still returns true.
        if (movedFrom == RecyclerView.NO_POSITION || movedTo == RecyclerView.NO_POSITION) {
            //do nothing in case Position is not clear anymore
        } else {
            //Move the item through the Adapter
            adapter.moveItem(movedFrom, movedTo)
        }

        return true
    }

    override fun onSwiped(
        holder: RecyclerView.ViewHolder,
        direction: Int
    ) {
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
    }

    override fun isHitWithinBounds(x: Float, y: Float, holder: RecyclerView.ViewHolder): Boolean {
        // For food rows, only touches inside the drag bar's hit rectangle count. If `dragBar` is
        // null, the rect stays empty and `contains` returns false.
        if (holder is ConsumedAdapter.ConsumedViewHolder.SwipeableFoodHolder) {
            val rect = Rect()
            holder.dragBar?.getHitRect(rect)

            val rounded = x.roundToInt()
            val rounded1 = y.roundToInt()
            return rect.contains(rounded, rounded1)
        }
        return super.isHitWithinBounds(x, y, holder)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // The full current order is sent, not just the moved pair, so the receiver gets every
        // position after the drop.
        val consumedModels = adapter.state.items
        processInputs(BreakdownEvent.ReorderConsumed(consumedModels))
        // Undoes the offset applied in `onChildDraw`, so a recycled view does not keep it.
        viewHolder.itemView.translationY = 0.0f
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Only food rows can move, and only up or down; all other rows get no drag and no swipe
        // flags.
        val dragFlags = if (viewHolder is ConsumedAdapter.ConsumedViewHolder.SwipeableFoodHolder) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        } else {
            0
        }
        val swipeFlags = 0
        return ItemTouchCallback.makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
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
        // `dX` is ignored, so the row follows the finger vertically only.
        viewHolder.itemView.translationY = dY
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
    }
}
