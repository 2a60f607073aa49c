/*
 * Wraps a stored region code and maps it to a LanguageCode; only the exact string "UNDEFINED"
 * becomes UndefinedLanguageCode, and any other string becomes a LanguageCodeValue.
 */
package app.model2

import app.model.LanguageCode
import app.activity.Requestable

data class RegionCode(val code: String) : Requestable<LanguageCode> {
    fun toLanguageCode() = if (code == "UNDEFINED") LanguageCode.UndefinedLanguageCode else LanguageCode.LanguageCodeValue(code)

    val languageCode get() = toLanguageCode()

    override fun toModel() = toLanguageCode()

    override fun toString() = "RegionCodeDB(code=$code)"
}
