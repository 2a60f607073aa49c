/*
 * Counts each setValue in sent and gives every observer its own seen count, taken from sent when
 * it subscribes, so the wrapped observer runs only when seen lags sent. Example: an observer
 * subscribes at sent 2, and one set makes it 3 and is delivered; a redelivery on reactivation then
 * finds 3 equal to 3 and is skipped. A value set before subscribing never reaches that observer.
 */
package mvi.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData for one-off events: each value set is delivered once, to the observers present then,
 * and not again when an observer comes back (after a rotation, say).
 */
class SingleRespLiveData<T> : MutableLiveData<T>() {

    /** How many values have been set; each observer remembers how many it has been given. */
    private var sent = 0

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // One count per observer, so each observer present gets each value once.
        var seen = sent
        super.observe(owner) { value ->
            if (seen < sent) {
                seen = sent
                observer.onChanged(value)
            }
        }
    }

    override fun setValue(value: T) {
        sent++
        super.setValue(value)
    }
}
