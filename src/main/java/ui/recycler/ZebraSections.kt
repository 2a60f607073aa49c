/*
 * Installs a single zebra decoration on the RecyclerView, or reuses one already attached, and
 * gives it the positions of the Breakdown items as section starts. When it is disabled or the list
 * is empty, it does nothing and leaves any existing decoration in place.
 */
package ui.recycler

import androidx.recyclerview.widget.RecyclerView
import app.food2.FoodListItem

fun RecyclerView.applyZebraSections(
    enabled: Boolean, labels: List<FoodListItem>,
) {
    if (enabled && labels.isNotEmpty()) {
        var decoration: ZebraExpandableLinesListDecoration? = null
        // If several zebra decorations are attached, the last one found is used.
        for (i in 0 until itemDecorationCount) {
            if (getItemDecorationAt(i) is ZebraExpandableLinesListDecoration) {
                decoration = getItemDecorationAt(i) as ZebraExpandableLinesListDecoration
            }
        }
        if (decoration == null) {
            decoration = ZebraExpandableLinesListDecoration.createDefault()
            addItemDecoration(decoration)
        }
        val sectionStarts = mutableListOf<Int>()
        labels.forEach { item ->
            if (item is FoodListItem.Breakdown) {
                sectionStarts.add(labels.indexOf(item))
            }
        }
        decoration.sectionStarts = sectionStarts

        invalidateItemDecorations()
    }
}
