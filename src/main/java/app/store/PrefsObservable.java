/*
 * Base class that turns SharedPreferences change callbacks into a Flowable of SettingsState. Each
 * subscription to the underlying Flowable emits currentValue at once and registers a listener. It
 * unregisters that listener on cancellation. Subclasses decide through isRelevant which changed
 * keys cause a fresh currentValue to be emitted.
 */
package app.store;

import android.content.SharedPreferences;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;

import java.util.ArrayList;
import java.util.List;

import settings.PrefsEditor;
import store.SettingsState;

public abstract class PrefsObservable {
    private final Flowable<SettingsState> changes;

    private final List trackedKeys = new ArrayList<>(10);
    private final PrefsEditor store;

    public PrefsObservable(final PrefsEditor store) {
        this.store = store;
        // With LATEST backpressure, a slow subscriber skips intermediate states and receives only
        // the newest one.
        this.changes = Flowable.create(emitter -> subscribe(emitter), BackpressureStrategy.LATEST);
    }

    private void onPreferenceChanged(final FlowableEmitter<SettingsState> emitter, final SharedPreferences sharedPreferences, final String key) {
        // Changes to irrelevant keys, and callbacks that arrive after cancellation, emit nothing.
        if (isRelevant(key)) {
            if (!emitter.isCancelled()) {
                emitter.onNext(currentValue());
            }
        }
    }

    protected abstract boolean isRelevant(String key);

    protected boolean isTracked(String key) {
        return this.trackedKeys.contains(key);
    }

    public abstract SettingsState currentValue();

    private void unregisterListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        store.getPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }

    // Emits the current value, then again whenever a relevant key changes.
    private void subscribe(final FlowableEmitter<SettingsState> emitter) {
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> onPreferenceChanged(emitter, prefs, key);

        // Emitting before registering gives every new subscriber a starting state even if no key
        // ever changes.
        emitter.onNext(currentValue());
        store.getPreferences().registerOnSharedPreferenceChangeListener(listener);
        emitter.setCancellable(() -> unregisterListener(listener));
    }

    public Flowable<SettingsState> observe() {
        // share() is applied on each call, so subscribers of one returned Flowable share a
        // listener, while separate observe calls register separate listeners. After all
        // subscribers of a share cancel, the next subscriber re-registers and gets a new initial
        // emission.
        return changes.share();
    }
}
