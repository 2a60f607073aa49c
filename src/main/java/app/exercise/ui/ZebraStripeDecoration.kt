/*
 * Item decoration that alternates row backgrounds by adapter position. It paints them as a side
 * effect of the offset calculation, leaving the offsets as the base class sets them.
 */
package app.exercise.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * Both colours are resource ids passed to setBackgroundResource, not colour values.
 */
class ZebraStripeDecoration(
    private val evenColor: Int = R.color.color_surface,
    private val oddColor: Int = R.color.color_secondary_variant
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position keeps whatever background it already had.
        if (position == RecyclerView.NO_POSITION) {
            return // Ignore invalid positions
        }

        // Set alternating background colors
        view.setBackgroundResource(if (position % 2 == 0) evenColor else oddColor)
    }

    companion object {
        // Convenience method to create zebra striping with theme colors
        fun createDefault(): ZebraStripeDecoration {
            // Swaps the constructor defaults, so row 0 and the other even rows get the secondary
            // variant and the odd rows get the surface colour.
            return ZebraStripeDecoration(
                evenColor = R.color.color_secondary_variant,
                oddColor =  R.color.color_surface
            )
        }
    }
}
