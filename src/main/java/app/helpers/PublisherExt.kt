package app.helpers

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import org.reactivestreams.Publisher as a_2

/**
 * Bridges the publisher to LiveData, which subscribes only while it has active observers.
 */
fun <T> a_2<T>.toLiveData(): LiveData<T> = LiveDataReactiveStreams.fromPublisher(this)
