/*
 * Binds each active widget row to its title and label, and reports taps on the row or its remove
 * button through the inherited onDeactivateListener so the owner can move that widget out. List
 * data, stable ids and drag hooks come from BaseWidgetAdapter; this class supplies the row layout,
 * the state-id 1001 handling and the drag handle.
 */
package app.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.WidgetStateAddedItemBinding
import app.diet.WidgetItem

class ActiveWidgetAdapter : BaseWidgetAdapter() {

    /**
     * Ids come from each widget's state id in the base adapter, so state ids must be unique among
     * visible rows.
     */
    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActiveWidgetViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ActiveWidgetViewHolder(WidgetStateAddedItemBinding.inflate(inflater, parent, false))
    }

    inner class ActiveWidgetViewHolder(
        private val binding: WidgetStateAddedItemBinding
    ) : BaseWidgetAdapter.BaseWidgetViewHolder(binding.root) {

        override fun bind(model: WidgetItem) {
            with(binding) {
                widgetDescriptionText.setText(model.getLabelRes())
                widgetNameText.setText(model.getTitleRes())

                // STATIC ITEM: Make practically invisible since no option of removing it
                if (model.getStateId() == 1001) {
                    binding.removeButton.visibility = View.INVISIBLE
                    binding.widgetNameText.visibility = View.GONE
                } else {
                    binding.removeButton.visibility = View.VISIBLE
                    binding.widgetNameText.visibility = View.VISIBLE
                }
            }

            // Looks the item up by adapterPosition at click time instead of capturing model, so
            // the tap acts on whatever widget the row shows after moves; NO_POSITION means the
            // holder no longer maps to a row.
            val listener = View.OnClickListener {
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) {
                    return@OnClickListener
                }
                val clickedItem = visibleWidgets[position]
                if (clickedItem.getStateId() != 1001) {
                    onDeactivateListener?.invoke(clickedItem)
                }
            }
            binding.root.setOnClickListener(listener)
            binding.removeButton.setOnClickListener(listener)
        }

        /**
         * Only touches on the draggable icon pass canDropOver, so the rest of the row stays a tap
         * target.
         */
        override val dragHandle: View
            get() = binding.draggableIcon
    }
}
