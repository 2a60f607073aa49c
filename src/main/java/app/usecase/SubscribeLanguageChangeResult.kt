/*
 * Holds the translation language and a flag named new, as one result value.
 */
package app.usecase

import app.nutrition.Language

data class SubscribeLanguageChangeResult(
    val translationLanguage: Language,
    val new: Boolean
)
