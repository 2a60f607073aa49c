package app.store;

import android.content.SharedPreferences;

import f4.h_2;
import f4.i_2;

import java.util.ArrayList;
import java.util.List;

import settings.PrefsEditor;

/**
 * Publishes AppSettings again each time a key accepted by isRelevant changes in the store's
 * SharedPreferences.
 */
public abstract class PrefsObservable {
    private final h_2 changes;

    private final List trackedKeys = new ArrayList<>(10);
    private final PrefsEditor store;

    public PrefsObservable(final PrefsEditor store) {
        this.store = store;
        this.changes = h_2.q(emitter -> subscribe(emitter), f4.a_2.LATEST);
    }

    private void onPreferenceChanged(final i_2 emitter, final SharedPreferences sharedPreferences, final String key) {
        if (isRelevant(key)) {
            // Skips the push once the emitter is cancelled, so no value goes to a subscriber that
            // has left.
            if (!emitter.isCancelled()) {
                emitter.onNext(currentValue());
            }
        }
    }

    protected abstract boolean isRelevant(String key);

    protected boolean isTracked(String key) {
        return this.trackedKeys.contains(key);
    }

    public abstract AppSettings currentValue();

    private void unregisterListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        store.getPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }

    // Emits the current value, then again whenever a relevant key changes.
    private void subscribe(final i_2 emitter) {
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> onPreferenceChanged(emitter, prefs, key);

        // The current value is sent before the listener is registered, so a subscriber gets one
        // value even if no key ever changes.
        emitter.onNext(currentValue());
        store.getPreferences().registerOnSharedPreferenceChangeListener(listener);
        // This callback unregisters the listener; without it the preferences would keep a
        // reference to the listener and emitter.
        emitter.a(() -> unregisterListener(listener));
    }

    public h_2 observe() {
        return changes.a0();
    }
}
