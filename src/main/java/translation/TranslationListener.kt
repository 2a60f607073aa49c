/*
 * Declares one callback that receives the newly chosen country code as a string.
 */
package translation

/**
 * Hears the user pick another country for translations.
 */
interface TranslationListener {
    fun onCountryCodeChanged(newCountryCode: String)
}
