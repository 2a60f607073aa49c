/*
 * Gives movement flags per row: getMovementFlags asks getItemFlags first and falls back to the
 * constructor's directions when it gets null.
 */
package itemtouch

import androidx.recyclerview.widget.RecyclerView

/**
 * An [ItemTouchCallback] with fixed drag and swipe directions, as ItemTouchHelper.SimpleCallback,
 * that a row may replace with flags of its own ([getItemFlags]).
 */
abstract class SimpleItemTouchCallback(
    private val dragDirs: Int,
    private val swipeDirs: Int,
) : ItemTouchCallback() {

    /** The movement flags of [viewHolder]'s row; null for the directions this callback was made with. */
    open fun getItemFlags(viewHolder: RecyclerView.ViewHolder): Int? = makeMovementFlags(dragDirs, swipeDirs)

    /**
     * The default getItemFlags already returns the constructor's flags, so the fallback only comes
     * into play when an override returns null.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        getItemFlags(viewHolder) ?: makeMovementFlags(dragDirs, swipeDirs)
}
