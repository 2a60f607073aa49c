package app.screens

import androidx.fragment.app.Fragment
import app.event.ConsumableHandler

/**
 * Adds [create]'s fragment to the host's child fragment manager once, however often the bus
 * delivers the handler again (a new host after a configuration change already holds it).
 * Its order (100, not the card list's 200) tells the host to hide the add button.
 */
class ShowChild(private val create: () -> Fragment) : ConsumableHandler() {
    private var shown = false

    override fun handle(param: Any?) {
        if (shown) return
        shown = true
        (param as Fragment).childFragmentManager.beginTransaction().run {
            add(create(), null)
            addToBackStack(null)
            commit()
        }
    }

    override fun getOrder() = 100

    override fun shouldRepeat() = false
}
