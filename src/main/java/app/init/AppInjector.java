package app.init;

import b4.a_2;

import app.settings.SettingsSharedSource;

import translation.TranslationStore;

import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp;

/**
 * Static setters that write dependencies straight into fields of the app instance.
 */
public abstract class AppInjector implements a_2 {

    /**
     * Replaces whatever settings source the app held before; no null check.
     */
    public static void setCache(KetoDietTrackerApp app, SettingsSharedSource cache) {
        app.appSettingsSharedSource = cache;
    }

    public static void setTracker(KetoDietTrackerApp app, c4.a_2 tracker) {
        app.analytics = tracker;
    }

    public static void setDatabase(KetoDietTrackerApp app, TranslationStore provider) {
        app.globalTranslationProvider = provider;
    }
}
