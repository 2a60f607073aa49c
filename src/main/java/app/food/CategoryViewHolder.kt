/*
 * Wraps the RecyclerView found in an item view, giving it a zebra-stripe decoration and a
 * CategoryAdapter, and hands category node lists to that adapter.
 */
package app.food

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.category.CategoryAdapter
import app.exercise.ui.ZebraStripeDecoration
import app.diet.CategoryNode
import keto.droid.zenrovel.com.ketodiettracker.R

class CategoryViewHolder(itemView: View) {
    private val recyclerView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rcv_items).apply {
        addItemDecoration(ZebraStripeDecoration.createDefault())
    }

    val adapter = CategoryAdapter()

    /**
     * The adapter is attached once at construction, so every later submitCategories call updates
     * the same list.
     */
    init {
        recyclerView.adapter = adapter
    }

    fun submitCategories(categoriesList: List<CategoryNode>) {
        adapter.submitItems(categoriesList)
    }
}
