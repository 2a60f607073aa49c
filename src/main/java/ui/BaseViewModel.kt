package ui

import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.event.BusHolder
import app.event.EventBus
import i4.CompositeDisposable
import i4.Disposable

abstract class BaseViewModel(
    navigationProvider: BusHolder
) : ViewModel() {

    val navigator: EventBus = navigationProvider.getBus()
    private val disposables = CompositeDisposable()

    fun trackDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Extension form of trackDisposable, usable only inside subclasses.
     */
    fun Disposable.addDisposable() {
        trackDisposable(this)
    }

    /**
     * Disposes every tracked subscription before the base class clears, so no stream outlives this
     * view model.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    abstract fun saveState(): Bundle

    abstract fun restoreState(savedInstanceState: Bundle?)
}
