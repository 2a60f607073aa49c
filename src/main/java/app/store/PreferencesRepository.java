package app.store;

import f4.b_2;
import f4.h_2;
import f4.w_2;

import java.util.List;

import app.diet.WeightMetric;
import app.settings2.SettingsEditor;

/**
 * Settings, reminder and info-item access, exposed as observable streams and deferred results.
 */
public interface PreferencesRepository {
    h_2 observeItems();

    SettingsEditor getSearchState();

    h_2 observeFilteredItems();

    b_2 saveItems(List items);

    List getItems();

    Callback getCallback();

    h_2 observeLastUpdated();

    w_2 search(String query);

    interface Callback {
        void accept(WeightMetric diary);
    }
}
