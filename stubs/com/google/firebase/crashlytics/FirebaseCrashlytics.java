// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no reachable
// registry serves. No report leaves this machine: the custom keys are kept in memory and each
// recorded exception is written to the device log together with them.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/** The app-wide crash reporter. */
public final class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new LinkedHashMap<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        put(key, value);
    }

    public void setCustomKey(String key, boolean value) {
        put(key, Boolean.toString(value));
    }

    public void setCustomKey(String key, int value) {
        put(key, Integer.toString(value));
    }

    public void setCustomKey(String key, long value) {
        put(key, Long.toString(value));
    }

    public void recordException(Throwable throwable) {
        String keys;
        synchronized (customKeys) {
            keys = customKeys.toString();
        }
        Log.w(TAG, "non-fatal exception, keys " + keys, throwable);
    }

    private void put(String key, String value) {
        synchronized (customKeys) {
            // No limit applies here: every key is kept at full length, while the real reporter
            // keeps at most 64 keys and cuts values to 1024 characters.
            customKeys.put(key, value);
        }
    }
}
