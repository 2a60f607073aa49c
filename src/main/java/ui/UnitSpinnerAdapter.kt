/*
 * Array adapter for unit spinners whose dropdown rows and closed-state preview come from separate
 * layouts. The preview layout depends on the item count. A recycled preview view is reused only
 * when its id matches the one expected for the current count; otherwise a new one is inflated.
 */
package ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import keto.droid.lappir.com.ketodiettracker.R

open class UnitSpinnerAdapter(
    context: Context
) : ArrayAdapter<UnitSpinnerAdapter.SpinnerItem>(context, R.layout.item_unit_spinner) {

    private val previewId: Int
        get() = when (count) {
            0 -> R.id.spinner_preview_empty
            else -> R.id.spinner_preview
        }

    private fun inflatePreview(): View = when {
        // More than one item uses spinner_preview, while zero or one item uses
        // spinner_preview_single.
        count > 1 -> LayoutInflater.from(context).inflate(R.layout.spinner_preview, null)
        else -> LayoutInflater.from(context).inflate(R.layout.spinner_preview_single, null)
    }

    /**
     * Both views cast their root to TextView, so each layout used here must have a TextView as its
     * root. A null item leaves the text as it was.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View = getItem(position)
        .let { item ->
            (convertView ?: LayoutInflater.from(context).inflate(R.layout.item_unit_spinner, null))
                .apply { if (item != null) (this as TextView).text = item.itemText }
        }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = getItem(position)
        .let { item ->
            val current = convertView?.takeIf { it.id == previewId }
            (current ?: inflatePreview())
                .apply { if (item != null) (this as TextView).text = item.itemText }
        }

    interface SpinnerItem {

        val itemText: String
    }
}
