/*
 * Merges two nullable LiveData sources into the pair of their latest values. It clears the result
 * to null whenever either source becomes null.
 */
package app.helpers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <A, B> LiveData<A?>.combineLatest(
        b: LiveData<B?>,
): LiveData<Pair<A, B>?> {
    val result = MediatorLiveData<Pair<A, B>?>()

    var lastA: A? = null
    var lastB: B? = null

    result.addSource(this) {
        if (it == null && result.value != null)
            result.value = null

        lastA = it
        // A pair is emitted only once both sides hold a value. For example, A=1 then B=null emits
        // nothing, and B=2 then emits (1, 2).
        if (lastA != null && lastB != null) {
            result.value = Pair(lastA!!, lastB!!)
        }
    }
    result.addSource(b) {
        if (it == null && result.value != null)
            result.value = null

        lastB = it
        if (lastA != null && lastB != null) {
            result.value = Pair(lastA!!, lastB!!)
        }
    }
    return result
}
