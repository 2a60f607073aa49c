/*
 * Builds navigation handlers that open screens as child fragments. Each call returns a new
 * ShowChild, which holds its own shown flag, and the handler creates the fragment only when it is
 * actually shown.
 */
package app.screens

import androidx.core.os.bundleOf
import app.activity3.SearchFragment
import app.event.ConsumableHandler

/**
 * The activity screens as navigation events. A handler is published on a navigation bus; the host
 * observing it is handed to [ConsumableHandler.handle] and shows the screen in its child fragment
 * manager, on the back stack so that back returns to the home cards.
 */
object ActivityScreens {

    /** The search screen reads its first query from this argument. */
    private const val SEARCH_QUERY = "SEARCH_QUERY"

    /** The activity search, with [query] typed in when given; opened once per tap (see [ShowChild]). */
    fun activityScreen(query: String?): ConsumableHandler = ShowChild {
        // Arguments are set only for a non-null query, so a null query leaves the fragment with no
        // arguments.
        SearchFragment.createFragment().apply { query?.let { arguments = bundleOf(SEARCH_QUERY to it) } }
    }
}
