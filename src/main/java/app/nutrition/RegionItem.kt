package app.nutrition

import app.activity.Requestable
import app.model.LanguageCode
import app.model.LanguageCode.LanguageCodeValue
import app.model.LanguageCode.UndefinedLanguageCode
import java.text.Collator
import java.util.Locale

sealed class RegionItem: Requestable<LanguageCode> {
    abstract fun toDomain(): LanguageCode

    override fun toModel() = toDomain()

    data class Country(val code: String) : RegionItem() {
        // Computed once, when the Country is built, from the code in the default display locale;
        // if Locale throws, the default locale's own name is used instead.
        val displayName = try {
            Locale("", code).displayName
        } catch (e: Exception) {
            Locale.getDefault().displayName
        }

        override fun toDomain() = LanguageCodeValue(code)
    }

    object Worldwide: RegionItem(){
        override fun toDomain() = UndefinedLanguageCode
    }

    companion object RegionSorter {
        // Locale-aware, case-insensitive ordering by display name
        fun sortByName(regions: List<Country>): List<Country> {
            val collator = Collator.getInstance(Locale.getDefault())
            return regions
                .sortedWith { a, b ->
                    collator.compare(
                        a.displayName.lowercase(Locale.getDefault()),
                        b.displayName.lowercase(Locale.getDefault())
                    )
                }
        }
    }

}
