/*
 * Lets callers ask for internet reachability at once and, through a Listener, hear of each change
 * until shutdown.
 */
package app.network

/**
 * Watches whether the device can reach the internet; [Listener] hears each change.
 */
interface CoreModule {

    /** Told whether any network still has internet after a network comes or goes. */
    interface Listener {
        fun onNetworkChanged(isConnected: Boolean)
    }

    fun hasNetworkConnection(): Boolean

    /** Stops watching; call once. */
    fun shutdown()
}
