/*
 * Shows ItemViewModel rows in a RecyclerView. The `items` binding adapter passes each new list to
 * setItems; it does nothing when the view's adapter is not an InfoAdapter, and it turns a null
 * list into an empty one. setItems swaps in the whole list and redraws, and each row is a
 * data-binding layout bound to the item at its position.
 */
package infolist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.diet.ItemViewModel
import keto.droid.zenrovel.com.ketodiettracker.R

/** Rows of the info screen's article list, each an `item_info` binding of one [ItemViewModel]. */
class InfoAdapter : RecyclerView.Adapter<InfoAdapter.ItemHolder>() {

    private var items: List<ItemViewModel> = emptyList()

    fun setItems(items: List<ItemViewModel>) {
        this.items = items
        // No diff is computed, so every row is rebound even when only one item changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_info, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // 32 is the row layout's "info" variable.
        holder.binding.setVariable(32, items[position])
        // Applying the binding now, and not on the next frame, keeps a recycled row from briefly
        // showing the item it held before.
        holder.binding.executePendingBindings()
    }

    class ItemHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
}

/** `app:items` of the list layout: hands the rows to the list's [InfoAdapter]. */
@BindingAdapter("items")
fun setItems(recyclerView: RecyclerView, items: List<ItemViewModel>?) {
    (recyclerView.adapter as? InfoAdapter)?.setItems(items ?: emptyList())
}
