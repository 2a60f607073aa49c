/*
 * Holds the widget list for the active and inactive adapters, filters it into the rows actually
 * shown, and connects drag reordering to a callback. setWidgets is the only place the shown rows
 * change: a reorder passes the new order to onReorderListener and relies on the owner to call
 * setWidgets back. Row ids, the drag range and the touch test all come from visibleWidgets and
 * each holder's dragHandle.
 */
package app.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.diet.TipsTab
import app.diet.WidgetItem
import app.helpers.isPointInView
import ui.recycler.ItemRange
import ui.recycler.ItemTouchAdapter
import ui.recycler.SwipeState
import ui.recycler.SwipeableViewHolder

abstract class BaseWidgetAdapter : RecyclerView.Adapter<BaseWidgetAdapter.BaseWidgetViewHolder>(),
    ItemTouchAdapter<BaseWidgetAdapter.BaseWidgetViewHolder> {

    var onReorderListener: ((List<WidgetItem>) -> Unit)? = null
    var onDeactivateListener: ((WidgetItem) -> Unit)? = null

    private var widgets: List<WidgetItem> = emptyList()
    var visibleWidgets: List<WidgetItem> = emptyList()
        private set

    fun setWidgets(value: List<WidgetItem>) {
        widgets = value

        // The widget with id 1009 is kept out of the visible list
        visibleWidgets = value.filter { it.getStateId() != 1009 }
        notifyDataSetChanged()
    }

    fun MutableList<WidgetItem>.prependHeader(): MutableList<WidgetItem> {
        add(0, TipsTab())
        return this
    }

    override fun onBindViewHolder(holder: BaseWidgetViewHolder, position: Int) {
        holder.bind(visibleWidgets[position])
    }

    /**
     * Works on a copy, not visibleWidgets itself: for [A, B, C] moving 0 to 2, removeAt gives A
     * and leaves [B, C], add at 2 yields [B, C, A], and the listener receives [TipsTab, B, C, A].
     * With no listener set, nothing happens.
     */
    override fun onItemMove(itemPosition: Int, targetPosition: Int) {
        val listener = onReorderListener ?: return
        val newList = visibleWidgets.toMutableList()
        newList.add(targetPosition, newList.removeAt(itemPosition))
        listener(newList.prependHeader().toList())
    }

    override fun canMove(itemPosition: Int, targetPosition: Int): Boolean = true

    override fun onItemDismiss(position: Int) = notifyDataSetChanged()

    override fun onRangeChanged(firstChangedPosition: Int, insertedCount: Int, suspendNotifications: Boolean) = notifyDataSetChanged()

    abstract class BaseWidgetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), SwipeableViewHolder {
        private val swipeStateHolder = SwipeState()

        abstract fun bind(model: WidgetItem)

        override var swipeState: Int
            get() = swipeStateHolder.flags
            set(value) {
                swipeStateHolder.flags = value
            }

        abstract val dragHandle: View
    }

    override fun getItemCount(): Int = visibleWidgets.size

    /**
     * Serves as the stable id, so two visible widgets with the same state id would share one id.
     */
    override fun getItemId(position: Int): Long = visibleWidgets[position].getStateId().toLong()

    // Dragging only starts when the touch point lies inside the holder's drag handle
    override fun canDropOver(holder: BaseWidgetViewHolder, position: Int, x: Int, y: Int): Boolean {
        return holder.dragHandle.isPointInView(x, y)
    }

    /**
     * Any row may be dragged to any position; an empty list gives a range of 0 to -1.
     */
    override fun getDragRange(holder: BaseWidgetViewHolder, position: Int): ItemRange {
        return ItemRange(0, itemCount - 1)
    }
}
