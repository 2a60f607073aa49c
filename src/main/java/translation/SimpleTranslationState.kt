/*
 * Immutable translation state; countryCode returns the code given at construction.
 */
package translation

class SimpleTranslationState(
    private val translationCode: String,
    override val isOverridden: Boolean
) : TranslationState {

    override val countryCode: String get() = translationCode
}
