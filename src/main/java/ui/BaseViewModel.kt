/*
 * Base view model that takes the app event bus as navigator and collects RxJava 2 and RxJava 3
 * subscriptions in separate composites. Both composites are disposed when the model is cleared.
 * Subclasses also supply saveState and restoreState, which the bottom-sheet base calls around
 * instance-state saving.
 */
package ui

import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.event.BusHolder
import app.event.EventBus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel(
    navigationProvider: BusHolder
) : ViewModel() {

    val navigator: EventBus = navigationProvider.getBus()
    private val disposables = CompositeDisposable()
    private val disposables3 = io.reactivex.rxjava3.disposables.CompositeDisposable()

    fun trackDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun Disposable.addDisposable() {
        trackDisposable(this)
    }

    /** The same as [trackDisposable], under the name most subclasses call. */
    @JvmName("addTrackedDisposable")
    fun addDisposable(disposable: Disposable) = trackDisposable(disposable)

    /** RxJava 3 subscriptions (billing, settings streams), disposed with the others. */
    fun trackDisposable(disposable: io.reactivex.rxjava3.disposables.Disposable) {
        disposables3.add(disposable)
    }

    @JvmName("addTrackedDisposable3")
    fun addDisposable(disposable: io.reactivex.rxjava3.disposables.Disposable) = trackDisposable(disposable)

    override fun onCleared() {
        // A disposed CompositeDisposable disposes anything added later at once, so subscriptions
        // tracked after onCleared are cut off immediately.
        disposables.dispose()
        disposables3.dispose()
        super.onCleared()
    }

    abstract fun saveState(): Bundle

    abstract fun restoreState(savedInstanceState: Bundle?)
}
