/*
 * Tracks whether any network offers internet capability and reports changes to a listener.
 * Construction registers the callback, and shutdown unregisters it, after which the listener hears
 * nothing more. Each available or lost event recomputes the state across all networks, so losing
 * one network still reports true while another with internet remains. hasNetworkConnection answers
 * on demand from current capabilities alone.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

internal class NetworkConnectivityMonitor(
    private val connectivityManager: ConnectivityManager,
    private val listener: CoreModule.Listener
) : CoreModule {

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            updateNetworkState(network, true)
        }

        override fun onLost(network: Network) {
            updateNetworkState(network, false)
        }
    }

    init {
        connectivityManager.registerNetworkCallback(
            NetworkRequest
                .Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            networkCallback
        )
    }

    private fun hasInternetCapability(network: Network): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // A network with no capabilities, such as one already gone, counts as not connected.
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }

    private fun updateNetworkState(network: Network, isConnected: Boolean) {
        // The changed network may not report its new state yet, so use the callback's value for it
        val anyNetworkConnected = connectivityManager.allNetworks.any {
            if (it == network) isConnected
            else hasInternetCapability(it)
        }
        // Runs on every event, even when the overall result has not changed.
        listener.onNetworkChanged(anyNetworkConnected)
    }

    override fun hasNetworkConnection(): Boolean =
        connectivityManager.allNetworks.any { hasInternetCapability(it) }

    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
