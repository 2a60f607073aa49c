/*
 * Represents a region code as either a concrete country code or an undefined marker. Each can be
 * turned into a domain region item and into an API region code.
 */
package app.model

import app.activity.DomainEntity
import app.model2.RegionCode
import app.nutrition.RegionItem
import app.settings.countryOrDefault
import java.util.Locale

sealed class LanguageCode : DomainEntity {
    /** The region item the drawer and the requests show for this code. */
    abstract fun toDomain(): RegionItem

    /**
     * The code defaults to the device locale's country via countryOrDefault; equality and hash use
     * only the code.
     */
    class LanguageCodeValue(
        val code: String = Locale.getDefault().countryOrDefault(),
    ) : LanguageCode() {
        override fun toDomain(): RegionItem.Country = RegionItem.Country(code)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LanguageCodeValue) return false

            if (code != other.code) return false

            return true
        }

        override fun hashCode(): Int = code.hashCode()

        override fun toString(): String {
            return code
        }
    }

    /**
     * Maps to the worldwide region item and sends the literal UNDEFINED to the API.
     */
    object UndefinedLanguageCode : LanguageCode() {
        override fun toDomain(): RegionItem.Worldwide = RegionItem.Worldwide

        override fun toString(): String {
            return "UNDEFINED"
        }
    }

    /**
     * The when is exhaustive over the two subclasses.
     */
    fun toApiLanguage(): RegionCode =
        when (this) {
            is LanguageCodeValue -> RegionCode(code)
            UndefinedLanguageCode -> RegionCode("UNDEFINED")
        }

    abstract override fun toString(): String
}
