/*
 * An event-bus handler that adds the home card list to the fragment it receives, at most once per
 * handler instance, and tells the bus not to repeat it.
 */
package app.home

import androidx.fragment.app.Fragment
import app.event.ConsumableHandler

/**
 * Puts the home card list ([WidgetsListFragment]) under the main screen's header as the screen's
 * first child, once per screen (the bus delivers its last handler again to a recreated screen,
 * whose restored children already hold the list). Its order 200 tells the screen to expand.
 */
class ShowWidgetsList : ConsumableHandler() {
    private var shown = false

    /**
     * param must be a Fragment; anything else makes the cast throw.
     */
    override fun handle(param: Any?) {
        if (shown) return
        shown = true
        (param as Fragment).childFragmentManager.beginTransaction()
            .add(WidgetsListFragment.newInstance(), null)
            .commit()
    }

    override fun getOrder() = 200

    override fun shouldRepeat() = false
}
