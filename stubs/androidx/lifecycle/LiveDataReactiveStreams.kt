// Stand-in for androidx.lifecycle:lifecycle-reactivestreams, which no registry reachable here serves:
// fromPublisher, the one member the app calls (app/helpers/PublisherExt.kt).
package androidx.lifecycle

import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.util.concurrent.atomic.AtomicReference

object LiveDataReactiveStreams {

    /** A LiveData that subscribes to [publisher] while it has active observers and cancels when it has none. */
    @JvmStatic
    fun <T> fromPublisher(publisher: Publisher<T>): LiveData<T> = PublisherLiveData(publisher)

    private class PublisherLiveData<T>(private val publisher: Publisher<T>) : LiveData<T>() {
        private val current = AtomicReference<LiveSubscriber?>()

        override fun onActive() {
            val subscriber = LiveSubscriber()
            current.set(subscriber)
            publisher.subscribe(subscriber)
        }

        override fun onInactive() {
            current.getAndSet(null)?.cancel()
        }

        inner class LiveSubscriber : Subscriber<T> {
            private val subscription = AtomicReference<Subscription?>()

            override fun onSubscribe(s: Subscription) {
                if (subscription.compareAndSet(null, s)) s.request(Long.MAX_VALUE) else s.cancel()
            }

            override fun onNext(item: T) {
                postValue(item)
            }

            override fun onError(t: Throwable) {
                current.compareAndSet(this, null)
                // Throws on the publisher's calling thread, whereas the library posts this
                // RuntimeException to the main thread.
                throw RuntimeException(t)
            }

            override fun onComplete() {
                current.compareAndSet(this, null)
            }

            fun cancel() {
                subscription.getAndSet(null)?.cancel()
            }
        }
    }
}
