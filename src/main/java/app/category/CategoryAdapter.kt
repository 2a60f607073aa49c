/*
 * Shows a list of CategoryNode entries in a RecyclerView, one inflated item_category row each,
 * with Category entries drawn bold and Root entries in normal weight. New lists go through
 * submitItems to ListAdapter, whose DiffUtil pass matches rows by name and rebinds those whose
 * nodes are no longer equal. Taps on a title reach the listener that was held when that row was
 * last bound.
 */
package app.category

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.diet.CategoryNode
import keto.droid.zenrovel.com.ketodiettracker.R

class CategoryAdapter(private var listener: CategoryClickListener? = null) :
    ListAdapter<CategoryNode, CategoryAdapter.CategoryViewHolder>(CategoryDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    fun submitItems(items: List<CategoryNode>) {
        submitList(items)
    }

    /**
     * Rows that are already bound keep the listener they were bound with, because bind captures it
     * in the click lambda; a new listener only reaches a row once it is rebound.
     */
    fun setListener(listener: CategoryClickListener?) {
        this.listener = listener
    }

    interface CategoryClickListener {
        fun onCategoryClick(category: CategoryNode)
    }

    class CategoryViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val titleView = rootView.findViewById<TextView>(R.id.category_title)

        fun bind(category: CategoryNode, listener: CategoryClickListener?) {
            titleView.text = category.name

            // The typeface is set on every bind because holders are recycled; if one branch were
            // left out, a row reused from a bold Category could stay bold as a Root.
            when (category) {
                is CategoryNode.Root -> titleView.setTypeface(null, Typeface.NORMAL)
                is CategoryNode.Category -> titleView.setTypeface(null, Typeface.BOLD)
            }

            titleView.setOnClickListener {
                // Taps on a holder that no longer has an adapter position, for example during a
                // removal animation, are ignored; otherwise the click uses the captured node, not
                // the position.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener?.onCategoryClick(category)
                }
            }
        }
    }

    private class CategoryDiffCallback : DiffUtil.ItemCallback<CategoryNode>() {
        /**
         * Rows are matched by name alone, so a Root and a Category with the same name count as one
         * item and only the contents check tells them apart.
         */
        override fun areItemsTheSame(oldItem: CategoryNode, newItem: CategoryNode): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: CategoryNode, newItem: CategoryNode): Boolean {
            // Uses CategoryNode's equals, so a changed node whose name is kept is rebound in place
            // rather than removed and inserted.
            return oldItem == newItem
        }
    }
}
