/*
 * Item decoration that adds the same bottom gap in pixels under every item; the gap is given
 * directly or read from a dimension resource.
 */
package app.helpers

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class BottomSpacingDecoration(private val bottomSpacing: Int) : RecyclerView.ItemDecoration() {

    constructor(context: Context, @DimenRes dimenRes: Int) : this(context.resources.getDimensionPixelSize(dimenRes))

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Overwrites whatever the superclass set, so left, top and right offsets are always zero.
        outRect.set(0, 0, 0, bottomSpacing)
    }


}
