package app.model2

import app.model.LanguageCode
import app.activity.Requestable

data class RegionCode(val code: String) : Requestable {
    /**
     * The literal "UNDEFINED" maps to the undefined language code; any other string, including
     * empty, becomes a value.
     */
    override fun toLanguageCode() = if (code == "UNDEFINED") LanguageCode.UndefinedLanguageCode else LanguageCode.LanguageCodeValue(code)

    override fun toString() = "RegionCodeDB(code=$code)"
}
