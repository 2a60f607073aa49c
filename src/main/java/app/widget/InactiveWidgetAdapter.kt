/*
 * Binds each available widget row and reports taps on the row or its add button through the
 * inherited onDeactivateListener, which the owning dialog uses to move the widget into the active
 * list. It follows ActiveWidgetAdapter, except that state id 1001 only hides the add button and
 * the whole row is the drag handle.
 */
package app.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.WidgetStateAvailableItemBinding
import app.diet.WidgetItem

class InactiveWidgetAdapter : BaseWidgetAdapter() {

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InactiveWidgetViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return InactiveWidgetViewHolder(WidgetStateAvailableItemBinding.inflate(inflater, parent, false))
    }

    inner class InactiveWidgetViewHolder(
        private val binding: WidgetStateAvailableItemBinding
    ) : BaseWidgetAdapter.BaseWidgetViewHolder(binding.root) {

        override fun bind(model: WidgetItem) {
            with(binding) {
                widgetDescriptionText.setText(model.getLabelRes())
                widgetNameText.setText(model.getTitleRes())

                // STATIC ITEM: Make practically invisible since no option of adding it
                if (model.getStateId() == 1001) {
                    addButton.visibility = View.INVISIBLE
                } else {
                    addButton.visibility = View.VISIBLE
                }
            }

            // Resolves the widget from adapterPosition when tapped, skipping NO_POSITION, and
            // ignores state id 1001 so that widget is never moved even though its row stays
            // tappable.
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
            binding.addButton.setOnClickListener(listener)
        }

        override val dragHandle: View
            get() = binding.root
    }
}
