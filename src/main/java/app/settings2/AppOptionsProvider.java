/*
 * Publishes the app options as a PrefsObservable over the same preferences. It reacts to option
 * keys that are not already tracked and emits a Settings value built by AppOptionsDao.
 */
package app.settings2;

import app.store.PrefsObservable;
import settings.PrefsEditor;

public class AppOptionsProvider extends PrefsObservable{

	private AppOptionsDao store2;

	public AppOptionsProvider(PrefsEditor prefs) {
		super(prefs);
		store2 = new AppOptionsDao(prefs);
	}

	@Override
	protected boolean isRelevant(String key) {
		return store2.isKnownKey(key) && !isTracked(key);
	}

	@Override
	public SettingsSnapshot currentValue() {
		return store2.toSettings();
	}

	public SettingsEditor editor() {
		return store2.editor();
	}
}
