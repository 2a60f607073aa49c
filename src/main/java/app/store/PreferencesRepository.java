package app.store;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.Date;
import java.util.List;

import app.diet.ViewState;
import app.diet.WeightMetric;
import app.settings2.SettingsEditor;

/**
 * Settings, reminder and info-item access, exposed as observable streams and deferred results.
 */
public interface PreferencesRepository {
    /** The diet start date, one Date per settings change. */
    Flowable<Date> observeStartDate();

    SettingsEditor getSearchState();

    Flowable observeFilteredItems();

    /** The user's preferences, one ViewState per change (the stream of observeFilteredItems). */
    Flowable<ViewState> getUserPreferences();

    Completable saveItems(List items);

    List getItems();

    Callback getCallback();

    Flowable observeLastUpdated();

    Single search(String query);

    interface Callback {
        void accept(WeightMetric diary);
    }
}
