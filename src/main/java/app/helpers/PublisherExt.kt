/*
 * Exposes a Reactive Streams publisher as LiveData, which subscribes while it has active
 * observers.
 */
package app.helpers

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import org.reactivestreams.Publisher

fun <T> Publisher<T>.toLiveData(): LiveData<T> = LiveDataReactiveStreams.fromPublisher(this)
