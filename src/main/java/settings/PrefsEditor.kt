/*
 * Wraps one SharedPreferences file. Typed getters return the default when a key is absent, and
 * load dispatches on the default's runtime type, falling back to Gson for other types. Its editor
 * turns every put into its own applied edit. The three preference accessors are aliases of one
 * another, as are the three editor getters, so they all act on the same file.
 */
package settings

import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Reads and writes one SharedPreferences file. Every write made through [edit] (also reachable as
 * [editor] and [widgetEditor]) is applied at once, so callers put values without calling apply().
 */
open class PrefsEditor(private val preferences: SharedPreferences) {

    fun sharedPreferences(): SharedPreferences = preferences

    fun preferences(): SharedPreferences = preferences

    fun getPreferences(): SharedPreferences = preferences

    /**
     * The platform return type is nullable, so the elvis keeps this function's non-null String.
     */
    fun getString(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    fun getFloat(key: String, defaultValue: Float): Float = preferences.getFloat(key, defaultValue)

    /**
     * Reads a value of the default's type; values of other types than the SharedPreferences ones
     * are kept as JSON strings.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> load(key: String, defaultValue: T): T = when (defaultValue) {
        is String -> getString(key, defaultValue) as T
        is Boolean -> getBoolean(key, defaultValue) as T
        is Int -> getInt(key, defaultValue) as T
        is Long -> getLong(key, defaultValue) as T
        is Float -> getFloat(key, defaultValue) as T
        else -> preferences.getString(key, null)
            ?.let { gson.fromJson(it, defaultValue.javaClass) }
            ?: defaultValue
    }

    fun edit(): SharedPreferences.Editor = ApplyingEditor(preferences)

    fun editor(): SharedPreferences.Editor = edit()

    fun widgetEditor(): SharedPreferences.Editor = edit()

    /** Applies each change as soon as it is made. */
    private class ApplyingEditor(private val preferences: SharedPreferences) : SharedPreferences.Editor {
        // The outer apply returns this editor for chaining, apply(block) runs the change on a
        // fresh platform editor, and the final apply() writes it. Example: edit().putInt(a,
        // 1).putInt(b, 2) makes two separate applied edits rather than one batch.
        private fun change(block: SharedPreferences.Editor.() -> Unit) = apply {
            preferences.edit().apply(block).apply()
        }

        override fun putString(key: String?, value: String?) = change { putString(key, value) }

        override fun putStringSet(key: String?, values: MutableSet<String>?) = change { putStringSet(key, values) }

        override fun putInt(key: String?, value: Int) = change { putInt(key, value) }

        override fun putLong(key: String?, value: Long) = change { putLong(key, value) }

        override fun putFloat(key: String?, value: Float) = change { putFloat(key, value) }

        override fun putBoolean(key: String?, value: Boolean) = change { putBoolean(key, value) }

        override fun remove(key: String?) = change { remove(key) }

        override fun clear() = change { clear() }

        // Each change is already applied, so commit just reports true and apply does nothing.
        override fun commit(): Boolean = true

        override fun apply() = Unit
    }

    private companion object {
        val gson = Gson()
    }
}
