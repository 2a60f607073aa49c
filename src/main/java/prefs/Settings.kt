package prefs

import android.content.SharedPreferences

/**
 * The app's shared preferences as the version 6 to 7 migration hands them to PrefsEditor.
 */
class Settings(preferences: SharedPreferences) : SharedPreferences by preferences
