/*
 * Binds the filter and sorting spinners in a view to their own adapters and refills both lists
 * together. Construction wires each spinner to a fresh FilterSpinnerAdapter; updateSpinners then
 * replaces the items and restores a selected position in each.
 */
package app.food

import android.view.View
import android.widget.Spinner
import keto.droid.zenrovel.com.ketodiettracker.R

class FilterSortHolder(private val itemView: View) {
    val filterSpinner: Spinner = itemView.findViewById<Spinner>(R.id.filter_spinner)
    val sortingSpinner: Spinner = itemView.findViewById<Spinner>(R.id.sorting_spinner)

    private val filterAdapter: FilterSpinnerAdapter
    private val sortingAdapter: FilterSpinnerAdapter

    init {
        val context = itemView.context
        // Initialize the filter Spinner
        filterAdapter = FilterSpinnerAdapter(context)
        filterSpinner.adapter = filterAdapter

        // Initialize the sorting Spinner
        sortingAdapter = FilterSpinnerAdapter(context)
        sortingSpinner.adapter = sortingAdapter
    }

    // Method to update Spinners
    fun updateSpinners(filterItems: List<String>, filterPosition: Int, sortingItems: List<String>, sortingPosition: Int) {
        // Update the filter Spinner
        filterAdapter.clear()
        filterAdapter.addAll(filterItems)

        // Update the sorting Spinner
        sortingAdapter.clear()
        sortingAdapter.addAll(sortingItems)

        // Selections are set only after both adapters are refilled, so each position indexes the
        // new list; a position outside that list is not checked here.
        filterSpinner.setSelection(filterPosition)
        sortingSpinner.setSelection(sortingPosition)
    }
}
