/*
 * Static setters that place the settings source, the Firebase Analytics tracker and the
 * translation store into fields of the application object for member injection. Each one only
 * assigns, leaving creation of the instances and call order to the caller.
 */
package app.init;

import dagger.MembersInjector;

import app.settings.SettingsSharedSource;

import com.google.firebase.analytics.FirebaseAnalytics;

import translation.TranslationStore;

import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp;

public abstract class AppInjector implements MembersInjector {

    public static void setCache(KetoDietTrackerApp app, SettingsSharedSource cache) {
        app.appSettingsSharedSource = cache;
    }

    public static void setTracker(KetoDietTrackerApp app, FirebaseAnalytics tracker) {
        app.analytics = tracker;
    }

    public static void setDatabase(KetoDietTrackerApp app, TranslationStore provider) {
        app.globalTranslationProvider = provider;
    }
}
