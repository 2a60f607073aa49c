/*
 * Lists water intake entries in a RecyclerView. Each row shows the amount in the selected unit,
 * the intake time and a remove button, on alternating backgrounds. Setting items or unit redraws
 * every row. Removal is passed to the owner through onPortionRemove, and the list itself only
 * changes when the owner assigns new items.
 */
package app.water.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.helpers.AnalyticsTracker
import app.helpers.formatTime
import app.helpers.quantityText
import app.water.WaterIntake
import app.water.WaterUnit
import fasting.format.toDate
import keto.droid.zenrovel.com.ketodiettracker.R

class WaterLogAdapter(
    private val onPortionRemove: (WaterIntake) -> Unit
) : RecyclerView.Adapter<WaterLogAdapter.WaterLogViewHolder>() {

    /**
     * Every assignment redraws all rows, even when the new list equals the old one.
     */
    var items: List<WaterIntake> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var unit: WaterUnit = WaterUnit.ML
        set(value) {
            // Assigning the same unit again skips the redraw.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    inner class WaterLogViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val valueText = itemView.findViewById<TextView>(R.id.txv_water_value)
        private val removeButton = itemView.findViewById<ImageView>(R.id.iv_remove_water_portion)
        private val container = itemView.findViewById<View>(R.id.cl_main)
        private val timeText = itemView.findViewById<TextView>(R.id.txv_time)

        /**
         * The entry is read from items when bind runs, so it reflects the list and unit at that
         * moment.
         */
        fun bind(position: Int) {
            val item = items[position]
            val ctx = itemView.context
            // The entry is converted to the current unit before it is formatted with the unit's
            // quantity string.
            valueText.text = ctx.resources.quantityText(
                unit.waterInUnitsStringId, item.toPortion(unit).unitsAmount,
            )
            timeText.text = item.dateTime.toDate().formatTime(ctx)
            removeButton.setOnClickListener {
                AnalyticsTracker.trackSimpleEvent("Water_EditWaterLog_Delete")
                // The row is not removed here; it disappears only when the owner assigns new
                // items.
                onPortionRemove(item)
            }
            // Even positions use the secondary variant colour and odd positions use the surface
            // colour, so rows 0, 1, 2 alternate secondary, surface, secondary.
            val colorResId = if (position % 2 != 0) R.color.color_surface else R.color.color_secondary_variant
            container.setBackgroundColor(ResourcesCompat.getColor(ctx.resources, colorResId, ctx.theme))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WaterLogViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_water_main, parent, false)
        return WaterLogViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: WaterLogViewHolder, position: Int) {
        holder.bind(position)
    }
}
