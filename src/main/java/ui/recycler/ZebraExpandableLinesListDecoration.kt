/*
 * Paints alternating row backgrounds in a RecyclerView and restarts the even/odd count at each
 * section start, so every section begins with the even colour. The backgrounds are set as a side
 * effect of getItemOffsets, which adds no offsets of its own. Callers set sectionStarts and then
 * invalidate the decorations so that rows are repainted.
 */
package ui.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.food.consumed.ConsumableAdapter
import app.food.consumed.ConsumedAdapter
import keto.droid.zenrovel.com.ketodiettracker.R

class ZebraExpandableLinesListDecoration(
    private val evenBackgroundRes: Int = R.color.appColorLightBg,
    private val oddBackgroundRes: Int = R.color.appColorClear,
) : RecyclerView.ItemDecoration() {

    /**
     * Adapter positions where the parity restarts; when the list is empty, the count starts from
     * position 0.
     */
    var sectionStarts: List<Int> = emptyList()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val viewHolder = parent.getChildViewHolder(view)
        if (viewHolder is ConsumableAdapter.BecomeProViewHolder) return
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        if (childAdapterPosition == RecyclerView.NO_POSITION) return

        // Closest section start at or before this position
        val section = sectionStarts.minByOrNull { start ->
            (childAdapterPosition - start).takeIf { it >= 0 } ?: Int.MAX_VALUE
        } ?: 0

        // With sectionStarts [0, 5], position 7 picks start 5 (distance 2 against 7), so the
        // offset is 2 and the row gets evenBackgroundRes.
        val position = childAdapterPosition - section
        val bgColor = if (position % 2 == 0) evenBackgroundRes else oddBackgroundRes

        when (viewHolder) {
            is ConsumedAdapter.ConsumedViewHolder.SwipeableFoodHolder -> {
                // Swipeable rows colour their inner root, and a row with no root is skipped.
                val cardView = viewHolder.swipeableRoot ?: return
                cardView.setBackgroundResource(bgColor)
            }

            is ConsumedAdapter.ConsumedViewHolder.SelectableHolder -> {
                val cardView = viewHolder.foodViews.rootView
                cardView.setBackgroundResource(bgColor)
            }

            is ConsumedAdapter.ConsumedViewHolder.BreakdownHolder -> {
                // no background
            }

            else -> {
                view.setBackgroundResource(bgColor)
            }
        }
    }

    companion object {
        /**
         * Swaps the constructor defaults, so the first row of each section is clear and the next
         * one is light.
         */
        fun createDefault() = ZebraExpandableLinesListDecoration(
            evenBackgroundRes = R.color.appColorClear,
            oddBackgroundRes = R.color.appColorLightBg,
        )
    }
}
