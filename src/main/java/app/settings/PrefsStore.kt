/*
 * Wraps one SharedPreferences with typed getters and setters, and turns change notifications into
 * flows. Each observe function builds on changedKeys, which emits the key at once and again
 * whenever the listener reports it. Each emission is mapped to a fresh read, and repeated values
 * are dropped. The listener is registered while a flow is being collected and unregistered when
 * collection ends, so every collector has its own listener.
 */
package app.settings

import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The app's default SharedPreferences read, written and observed by key. Writes are applied at
 * once; each observe function emits the current value and then the value after each change of its
 * key.
 */
class PrefsStore(private val preferences: SharedPreferences) {

    fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    fun getString3(key: String, defaultValue: String?): String? = getString(key, defaultValue)

    fun getBoolean2(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun getInt2(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun getLong2(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    /**
     * apply updates memory at once and writes to disk in the background, so a read right after
     * sees the new value, but no disk failure is reported.
     */
    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun putString2(key: String, value: String?) = putString(key, value)

    fun putBoolean2(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun putInt2(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun putLong2(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    /**
     * After the key is removed, the read falls back to defaultValue, so the flow emits that
     * default.
     */
    fun observeString(key: String, defaultValue: String?): Flow<String?> = observe(key) { getString(key, defaultValue) }

    fun observeBoolean(key: String, defaultValue: Boolean): Flow<Boolean> = observe(key) { getBoolean2(key, defaultValue) }

    fun observeInt(key: String, defaultValue: Int): Flow<Int> = observe(key) { getInt2(key, defaultValue) }

    fun observeLong(key: String, defaultValue: Long): Flow<Long> = observe(key) { getLong2(key, defaultValue) }

    /** Emits "" at once, then the name of each of [keys] that changes. */
    fun observeKeys(vararg keys: String): Flow<String> = callbackFlow {
        // The empty string comes first, so a collector can do its first read before any change
        // happens.
        send("")
        // A null key, which Android reports when the preferences are cleared, is skipped.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key != null && key in keys) trySend(key)
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        // awaitClose keeps the flow open until the collector cancels and then unregisters the
        // listener. Without it, callbackFlow would throw when its block returns.
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    private fun <T> observe(key: String, read: () -> T): Flow<T> =
        changedKeys(key).map { read() }.distinctUntilChanged()

    /** Emits [key] at once and again on each change of it. */
    private fun changedKeys(key: String): Flow<String?> = callbackFlow {
        // This first emission makes observe perform its initial read.
        send(key)
        // The listener is held by this flow: SharedPreferences keeps listeners only weakly.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == key) trySend(changed)
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
