/*
 * Keeps a CompositeDisposable of RxJava 3 subscriptions beside the base view model. It disposes
 * them in onCleared before the base cleans up. fragmentNavigation is accepted but never stored.
 */
package ui

import app.event.BusHolder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Base of the Rx view models that are built with two event buses, the app's root navigation and
 * the screen's own; [BaseViewModel] keeps the root one as its navigator. RxJava 3 subscriptions
 * handed to [disposeWhenClear] are disposed with the view model, as the RxJava 2 ones of the base.
 */
abstract class CoreModule(
    rootNavigation: BusHolder,
    @Suppress("UNUSED_PARAMETER") fragmentNavigation: BusHolder
) : BaseViewModel(rootNavigation) {

    private val disposables = CompositeDisposable()

    /**
     * A member extension, so it can be called only inside subclasses, as
     * subscribe(...).disposeWhenClear().
     */
    fun Disposable.disposeWhenClear() {
        disposables.add(this)
    }

    override fun onCleared() {
        // A disposed CompositeDisposable disposes anything added later at once, so a subscription
        // made after clearing does not keep running.
        disposables.dispose()
        super.onCleared()
    }
}
