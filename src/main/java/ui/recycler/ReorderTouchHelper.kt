/*
 * Builds drag-to-reorder on one ItemTouchHelper. wrap stores the adapter, and attachTo attaches
 * both the helper and a touch listener. Because long-press drag is off, a finger-down that the
 * adapter accepts starts the drag by hand. During a drag, onMove checks each target against the
 * adapter's drag range and canMove before asking the adapter to move the row. With no adapter set,
 * every move is refused and no touch starts a drag.
 */
package ui.recycler

import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag-to-reorder for an [ItemTouchAdapter], on [ItemTouchHelper]: a touch that the adapter
 * accepts (its drag handle) starts the drag, the row follows the finger within the adapter's drag
 * range, and each place it takes is reported to the adapter as it takes it.
 */
class ReorderTouchHelper {
    /**
     * Held as ItemTouchAdapter of plain ViewHolder after an unchecked cast, so canDropOver and
     * getDragRange receive whatever holder the list has.
     */
    private var adapter: ItemTouchAdapter<RecyclerView.ViewHolder>? = null

    /**
     * UP and DOWN are the only drag directions and there are no swipe directions, so rows move
     * only vertically and a swipe never starts.
     */
    private val callback = object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        // Off, so that a drag starts only from startDrag in the touch listener.
        override fun isLongPressDragEnabled(): Boolean = false

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val touchAdapter = adapter ?: return false
            // bindingAdapterPosition is NO_POSITION while the holder's data is pending an update
            // or has been removed; such a step is refused below.
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
            // The range is asked for the dragged row at its current position. For example, a range
            // of 1..3 refuses position 4 even if canMove would allow it.
            if (to !in touchAdapter.getDragRange(viewHolder, from) || !touchAdapter.canMove(from, to)) return false
            // The adapter moves the row in its data now: a move told to the list alone leaves the
            // adapter's stable ids at the old places, so the list drops the dragged row mid-drag.
            touchAdapter.onItemMove(from, to)
            // True tells ItemTouchHelper the move happened, so it carries on from the target's
            // place.
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
    }
    /**
     * One helper per instance; it does nothing until attachTo attaches it to a list.
     */
    private val touchHelper = ItemTouchHelper(callback)

    /** Takes [adapter] for the list it is set on and returns it. */
    @Suppress("UNCHECKED_CAST")
    fun <A> wrap(adapter: A): A where A : RecyclerView.Adapter<*>, A : ItemTouchAdapter<*> {
        // The holder type is not checked here, so the adapter must accept the holders of the list
        // it is set on.
        this.adapter = adapter as ItemTouchAdapter<RecyclerView.ViewHolder>
        return adapter
    }

    /** Lets the rows of [recyclerView] be dragged: a touch that the adapter accepts starts a drag. */
    @SuppressLint("ClickableViewAccessibility")
    fun attachTo(recyclerView: RecyclerView) {
        touchHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Only the finger-down decides whether a drag starts; the gesture's later events
                // pass through.
                if (e.actionMasked != MotionEvent.ACTION_DOWN) return false
                val child = rv.findChildViewUnder(e.x, e.y) ?: return false
                val holder = rv.getChildViewHolder(child)
                val position = holder.bindingAdapterPosition
                // Converts the touch point into the row's own coordinates, minus any translation
                // the row has. For example, a touch at x = 120 on a row with left 100 and
                // translationX 0 gives x = 20.
                val x = (e.x - child.left - child.translationX).toInt()
                val y = (e.y - child.top - child.translationY).toInt()
                if (position != RecyclerView.NO_POSITION && adapter?.canDropOver(holder, position, x, y) == true) {
                    // ItemTouchHelper takes over the gesture from here; this works only because
                    // the helper is attached to this same list above.
                    touchHelper.startDrag(holder)
                }
                // Always false: the touch is never taken away from the list, so the row's own
                // clicks and ItemTouchHelper still receive it.
                return false
            }
        })
    }
}
