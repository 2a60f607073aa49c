/*
 * Supplies region countries to a spinner, drawing the closed spinner and its drop-down list from
 * two different row layouts that each show the country's displayName. The list starts empty and is
 * swapped whole by setRegions, which triggers a redraw.
 */
package app.drawer2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.nutrition.RegionItem
import keto.droid.zenrovel.com.ketodiettracker.R

class RegionAdapter(private val context: Context) : BaseAdapter() {

    private var regions: List<RegionItem.Country> = listOf()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItem(position: Int): RegionItem.Country {
        // A position outside the current list throws IndexOutOfBoundsException.
        return regions[position]
    }

    fun setRegions(regions: List<RegionItem.Country>) {
        this.regions = regions
        // The list is kept by reference, not copied, and the spinner is told to redraw.
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return regions.count()
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled views are reused as they are; both layouts must have a TextView root, or the
        // cast below fails.
        val view = convertView ?: inflater.inflate(R.layout.item_country_spinner, parent, false)

        return (view as TextView).apply {
            text = getItem(position).displayName
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids are plain positions, so they shift whenever setRegions changes the list order.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(R.layout.item_country_spinner_preview, parent, false)

        return (view as TextView).apply {
            text = getItem(position).displayName
        }
    }
}
