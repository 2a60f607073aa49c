/*
 * Derives a country and a language from one stored code, with fixed fallbacks.
 */
package translation

import app.nutrition.Language
import app.nutrition.RegionItem
import store.SettingsState

interface TranslationState : SettingsState {

    val country: RegionItem.Country
        get() {
            val code = countryCode
            return try {
                // Uses the last two characters, so "en_GB" gives "GB"; if building the country
                // throws, "US" is used instead.
                RegionItem.Country(code.takeLast(2))
            } catch (e: Exception) {
                RegionItem.Country("US")
            }
        }

    val language: Language
        get() {
            val code = countryCode
            return try {
                // "en_GB" gives "EN"; a name with no matching Language constant makes valueOf
                // throw, which yields EN.
                val code2 = code.take(2).uppercase()
                Language.valueOf(code2)
            } catch (e: Exception) {
                Language.EN
            }
        }

    val countryCode: String

    /** True when the country code was changed since the state was last loaded. */
    val isOverridden: Boolean
}
