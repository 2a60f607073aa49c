package app.screens

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.event.ConsumableHandler

/**
 * The activity screens as navigation events. A handler is published on a navigation bus; the host
 * observing it is handed to [ConsumableHandler.handle] and shows the screen in its child fragment
 * manager, on the back stack so that back returns to the home cards.
 */
object ActivityScreens {

    /** The activity search (app.activity3), created by the host's fragment factory by name. */
    private const val SEARCH_SCREEN = "app.activity3.SearchFragment"

    /** The search screen reads its first query from this argument. */
    private const val SEARCH_QUERY = "SEARCH_QUERY"

    /** Not -1 (consume only) and not 200 (the card list): the host hides its add button. */
    private const val SCREEN_ORDER = 100

    /** The activity search, with [query] typed in when given. */
    fun activityScreen(query: String?): ConsumableHandler = object : ConsumableHandler() {
        private var shown = false

        override fun handle(param: Any?) {
            val host = param as? Fragment ?: return
            if (shown) return
            shown = true
            val manager = host.childFragmentManager
            val screen = manager.fragmentFactory.instantiate(host.requireContext().classLoader, SEARCH_SCREEN)
            query?.let { screen.arguments = bundleOf(SEARCH_QUERY to it) }
            manager.beginTransaction().add(screen, null).addToBackStack(null).commit()
        }

        override fun getOrder() = SCREEN_ORDER

        // Opened once per tap: a host observing the bus later must not open it again.
        override fun shouldRepeat() = false
    }
}
