/*
 * Handles one navigation event by adding a fresh child fragment to the host fragment it is passed.
 * This happens at most once per handler instance. While the host's child manager is still empty,
 * the handler reposts itself to the host on the main looper instead.
 */
package app.screens

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import app.event.ConsumableHandler
import app.event.ObserverOwner

/**
 * Adds [create]'s fragment to the host's child fragment manager once, however often the bus
 * delivers the handler again (a new host after a configuration change already holds it).
 * Its order (100, not the card list's 200) tells the host to hide the add button.
 */
class ShowChild(private val create: () -> Fragment) : ConsumableHandler() {
    private var shown = false

    override fun handle(param: Any?) {
        // shown belongs to this instance, so any delivery after a successful one does nothing.
        if (shown) return
        // Asked for before the host holds its card list (a meal reminder tapped while the app was
        // closed): handed to the host again on each next turn until the list is there, so that the
        // list, added first, stays beneath (while the host is added and its state not saved).
        if ((param as Fragment).childFragmentManager.fragments.isEmpty()) {
            // Posting waits for a later turn of the main loop. The host must also be an
            // ObserverOwner, or the cast throws.
            Handler(Looper.getMainLooper()).post {
                if (param.isAdded && !param.isStateSaved) (param as ObserverOwner).onEvent(this)
            }
            return
        }
        // The flag is set before the commit, so a redelivery while the transaction is still
        // pending cannot add a second fragment.
        shown = true
        param.childFragmentManager.beginTransaction().run {
            // create runs only here, after the checks, so no fragment is built while the handler
            // waits.
            add(create(), null)
            // The back-stack entry lets back pop this fragment off and return to the screen
            // beneath.
            addToBackStack(null)
            commit()
        }
    }

    override fun getOrder() = 100

    override fun shouldRepeat() = false
}
