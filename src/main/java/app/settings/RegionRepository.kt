/*
 * Stores the user's region code and a JSON list of supported country codes in preferences, and
 * reads them back as plain values or as RxJava observables. Reads check the region against the
 * supported list, so a stored code outside the list resolves to "US". The observables come from
 * preference flows that are mapped into LanguageCodeValue and converted with asObservable. When no
 * list is stored, the countries list falls back to the single resolved region.
 */
package app.settings

import kotlinx.coroutines.rx3.asObservable
import app.model.LanguageCode.LanguageCodeValue
import io.reactivex.rxjava3.core.Observable as DayGoalsObservable
import settings.PrefsEditor
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

interface RegionRepository {

    fun setRegion(region: LanguageCodeValue)
    fun observeRegion(): DayGoalsObservable<LanguageCodeValue>

    fun getRegion(): LanguageCodeValue

    fun setCountriesList(jsonCodes: String?)
    fun observeCountriesList(): DayGoalsObservable<List<LanguageCodeValue>>

    class RegionRepositoryImpl(
        private val moshi: Moshi,
        private val prefsEditor: PrefsEditor,
        private val prefsHelper: PrefsStore
    ) : RegionRepository {

        /** Stored region if it is one of the supported countries, "US" otherwise. */
        private fun resolveRegionCode(): String {
            // A missing key, or JSON that parses to null, leaves only "US" as supported.
            val codes = (prefsHelper.getString3(
                key = "sp-code-countries-list",
                defaultValue = null
            )
                ?.let { str ->
                    moshi.adapter<List<String>>(
                        Types.newParameterizedType(
                            List::class.java, String::class.java
                        )
                    )
                        .fromJson(str)
                } ?: listOf("US"))

            // Until a region is saved, the device locale's country is the default, e.g. "FR", and
            // it is kept only if the list contains it.
            val regionCode = prefsEditor.getString(
                "sp-code-country-code",
                Locale.getDefault().countryOrDefault()
            )

            return regionCode.takeIf { regionCode in codes } ?: "US"
        }

        override fun setRegion(region: LanguageCodeValue) {
            prefsHelper.putString2("sp-code-country-code", region.code)
        }

        override fun observeRegion(): DayGoalsObservable<LanguageCodeValue> {
            // The default is resolved once, when this method is called, not on each emission.
            return prefsHelper.observeString(
                key = "sp-code-country-code",
                defaultValue = resolveRegionCode()
            ).codeToRegion().asObservable()
        }

        override fun getRegion(): LanguageCodeValue {
            return LanguageCodeValue(resolveRegionCode())
        }

        override fun setCountriesList(jsonCodes: String?) {
            // A null list is ignored, so the list stored before is kept.
            jsonCodes ?: return
            prefsHelper.putString2("sp-code-countries-list", jsonCodes)
        }

        override fun observeCountriesList(): DayGoalsObservable<List<LanguageCodeValue>> {
            return prefsHelper.observeString(
                key = "sp-code-countries-list",
                defaultValue = null
            ).countriesList().asObservable()
        }

        // Each emitted JSON string is parsed again; JSON that parses to null falls back to the
        // device locale's country rather than to "US".
        private fun Flow<String?>.countriesList(): Flow<List<LanguageCodeValue>> = map {
            // Null or empty JSON yields a one-element list holding the resolved region, e.g. [US].
            if (it.isNullOrEmpty()) {
                listOf(getRegion())
            } else {
                (moshi.adapter<List<String>>(Types.newParameterizedType(
                    List::class.java, String::class.java
                ))
                    .fromJson(it)
                    ?: listOf(Locale.getDefault().countryOrDefault()))
                    .map { code -> LanguageCodeValue(code) }
            }
        }

        private fun Flow<String?>.codeToRegion(): Flow<LanguageCodeValue> =
            map { LanguageCodeValue(it!!) }

    }
}
