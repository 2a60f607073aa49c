/*
 * Holds the unit list given through setWeightUnits, empty until the first call, and refreshes the
 * spinner each time it is set. Rows reuse convertView when one is passed and show the unit's
 * string resource.
 */
package app.drawer2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.diet.WeightUnit
import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * The drawer's weight-units spinner adapter: one row per unit, shown by its unit label; the
 * sibling of [RegionAdapter].
 */
class WeightUnitsAdapter(context: Context) : BaseAdapter() {

    private var weightUnits: List<WeightUnit> = listOf()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItem(position: Int): WeightUnit = weightUnits[position]

    fun setWeightUnits(weightUnits: List<WeightUnit>) {
        // The list is replaced, not merged, before the views are told to refresh.
        this.weightUnits = weightUnits
        notifyDataSetChanged()
    }

    override fun getCount(): Int = weightUnits.size

    /**
     * Item ids are list positions, so the same unit's id changes if the list is reordered.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(R.layout.item_unit_spinner, parent, false)
        // The cast needs item_unit_spinner's root view to be a TextView; any other root throws
        // ClassCastException.
        return (view as TextView).apply { setText(getItem(position).weightUnitsStringId) }
    }
}
