/*
 * Recycler adapter that lists subscription plans and marks one of them as selected. Each row is
 * bound from its entry in items, the pendingItems entry at the same index if there is one, and the
 * adapter-wide display flags. submitSubscriptions replaces the list and the selection together and
 * then tells the listener. setPendingItems redraws all rows, while the other setters only change
 * what the next bind uses.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.purchases

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.SubscriptionPlanBaseBinding
import keto.droid.lappir.com.ketodiettracker.R
import app.diet.Subscription

class SubscriptionsAdapter : RecyclerView.Adapter<SubscriptionViewHolder>() {

    private var items: List<Subscription> = emptyList()
    private var anyItemFlagged = false

    private var listener: OnSubscriptionSelectedListener? = null
    private var selectedPosition = 0
    private var showDetails = false
    private var animationsEnabled = true
    private var pendingItems: List<Subscription> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        val binding = DataBindingUtil.inflate<SubscriptionPlanBaseBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_subscription,
            parent,
            false
        )
        // The holder keeps the listener that is current when it is created, so a later setListener
        // does not reach holders that already exist.
        return SubscriptionViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        // pendingItems may be shorter than items; with 3 items and 1 pending entry, for example,
        // positions 1 and 2 are bound with null.
        val pending = if (position < pendingItems.size) pendingItems[position] else null
        holder.bind(
            items[position],
            pending,
            animationsEnabled,
            selectedPosition == position,
            position,
            anyItemFlagged,
            showDetails
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setListener(listener: OnSubscriptionSelectedListener?) {
        this.listener = listener
    }

    /**
     * Nothing is notified here, so the new selection appears only when rows are next bound.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    fun setAnimationsEnabled(animationsEnabled: Boolean) {
        this.animationsEnabled = animationsEnabled
    }

    fun setPendingItems(value: List<Subscription>) {
        pendingItems = value
        notifyDataSetChanged()
    }

    fun setShowDetails(showDetails: Boolean) {
        this.showDetails = showDetails
    }

    fun getPendingItems(): List<Subscription> {
        return pendingItems
    }

    fun submitSubscriptions(subscriptions: List<Subscription>, position: Int) {
        // Set before updateItems so that the full rebind it triggers marks the new position as
        // selected.
        selectedPosition = position
        updateItems(subscriptions)
        listener?.onSelectionChanged(true, position)
    }

    private fun updateItems(newItems: List<Subscription>) {
        items = newItems
        // Set only when the list mixes items with and without SKU months.
        anyItemFlagged = newItems.any { it.hasSkuMonths() } && newItems.any { !it.hasSkuMonths() }
        notifyDataSetChanged()
    }

    fun getItems(): List<Subscription> {
        return items
    }

    interface OnSubscriptionSelectedListener {
        fun onSelectionChanged(dynamic: Boolean, position: Int)
    }
}
