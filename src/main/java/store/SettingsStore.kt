/*
 * Publishes preference-backed state as a Flowable. Each subscription gets its own change listener,
 * which registers when the subscription starts and unregisters on cancel. A subclass decides which
 * keys count through handlesKey and builds the snapshot in currentState.
 */
package store

import android.content.SharedPreferences
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import settings.PrefsEditor

/** A snapshot of settings that a [SettingsStore] builds from preferences. */
interface SettingsState

/**
 * Publishes a settings state built from preferences: the current one on subscription, then a new
 * one each time a key that the store handles changes.
 */
abstract class SettingsStore<S : SettingsState>(private val editor: PrefsEditor) {

    /**
     * Only keys for which this returns true cause a new emission; changes to other keys are
     * skipped.
     */
    abstract fun handlesKey(prefsKey: String): Boolean

    abstract fun currentState(): S

    /** No key is ignored unless a store says so. */
    open fun isKeyIgnored(prefsKey: String): Boolean = false

    /**
     * LATEST keeps only the newest state when the subscriber is slower than the changes, so a slow
     * subscriber skips intermediate states but always gets the latest one.
     */
    fun provideSubscription(): Flowable<S> = Flowable.create({ emitter ->
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key != null && handlesKey(key) && !emitter.isCancelled) emitter.onNext(currentState())
        }
        // The first state goes out at once, so a subscriber does not wait for the first change.
        emitter.onNext(currentState())
        editor.sharedPreferences().registerOnSharedPreferenceChangeListener(listener)
        // The preferences hold their listeners weakly; this reference keeps it alive until cancel.
        emitter.setCancellable { editor.sharedPreferences().unregisterOnSharedPreferenceChangeListener(listener) }
    }, BackpressureStrategy.LATEST)
}
