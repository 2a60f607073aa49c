/*
 * Wraps a config stream so callers can chain listeners; each addSuccessListener subscribes anew
 * and returns this.
 */
package app.async

import app.config.KetoFirebaseConfig
import io.reactivex.rxjava3.core.Observable

/**
 * A remote config still on its way: each success listener hears the first config that arrives;
 * when none arrives (the fetch failed), no listener is called.
 */
class PendingResult(private val configs: Observable<KetoFirebaseConfig>) {
    fun addSuccessListener(listener: (KetoFirebaseConfig) -> Unit): PendingResult = apply {
        // An empty stream or an error ends the subscription without a call.
        configs.firstElement().subscribe({ listener(it) }, { })
    }
}
