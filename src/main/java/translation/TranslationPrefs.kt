/*
 * Keeps the translation country code under one preference key, plus an in-memory overridden flag.
 * createState returns a view that rereads the editor and reports the code to CrashReporter on
 * every read. The listener writes a changed code and raises the flag, while loadState takes a
 * snapshot and lowers it.
 */
package translation

import app.helpers.CrashReporter
import java.util.Locale
import settings.PrefsEditor

class TranslationPrefs(private val editor: PrefsEditor) {

    companion object

    @set:JvmName("storeOverridden") private var overridden = false

    val isOverridden: Boolean
        get() = overridden

    fun createState(): TranslationState =
        object : TranslationState {
            override val countryCode: String
                get() = editor.getString("sp-code-translations-locale", "").also {
                    CrashReporter.setCountryCode(it)
                }
            override val isOverridden: Boolean get() = this@TranslationPrefs.isOverridden
        }

    fun createListener(): TranslationListener =
        object : TranslationListener {
            override fun onCountryCodeChanged(newCountryCode: String) {
                // Compares against the stored value, so an unchanged code leaves both the flag and
                // the preferences untouched.
                val currentCountryCode = createState().countryCode
                if (currentCountryCode != newCountryCode) {
                    setOverridden(overridden = true)

                    CrashReporter.setCountryCode(newCountryCode)
                    editor.edit().putString("sp-code-translations-locale", newCountryCode)
                }
            }
        }

    fun isLocaleKey(prefsKey: String) = prefsKey.equals("sp-code-translations-locale")

    fun setOverridden(overridden: Boolean) {
        this.overridden = overridden
    }

    fun loadState(): TranslationState {
        val rawState = createState()
        // Each read of countryCode here, and again in the return line, queries the editor and
        // calls CrashReporter.
        val rawCode = rawState.countryCode
        // The fallback code is computed but not used; the stored code is returned as is.
        val code = rawCode.ifEmpty {
            Locale.getDefault().country
        }
        val wasOverridden = rawState.isOverridden
        // Cleared after reading, so the next load reports false unless a new code arrives in
        // between.
        overridden = false
        return SimpleTranslationState(rawState.countryCode, wasOverridden)
    }
}
