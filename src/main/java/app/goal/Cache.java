/*
 * Adapts goal preferences to PrefsObservable: a key counts when GoalPreferences lists it and
 * isTracked does not, and each currentValue call builds a new snapshot from storage.
 */
package app.goal;

import app.store.PrefsObservable;
import settings.PrefsEditor;

public class Cache extends PrefsObservable {

    private GoalPreferences preferences;

    public Cache(PrefsEditor prefs) {
        super(prefs);
        preferences = new GoalPreferences(prefs);
    }

    @Override
    protected boolean isRelevant(String key) {
        return preferences.isProfileKey(key) && !isTracked(key);
    }

    @Override
    public GoalState currentValue() {
        return preferences.buildGoal();
    }
}
