/*
 * Implements FaqSource on top of the stored real-country option. request writes a region code into
 * that option, and isReady reports whether the stored country is RU.
 */
package app.faq

import app.settings2.AppOptionsDao
import app.model.LanguageCode
import app.settings.RegionRepository
import java.util.Locale

class RegionStore(
    private val appOptionsDAO: AppOptionsDao,
    private val regionSharedSource: RegionRepository,
) : FaqSource {
    override fun isReady(): Boolean {
        // Uppercasing with Locale.ROOT lets a lowercase "ru" written by request still count as
        // ready.
        return appOptionsDAO.snapshot().realCountry.uppercase(Locale.ROOT) == "RU"
    }

    override fun request(value: LanguageCode.LanguageCodeValue) {
        appOptionsDAO.editor().setRealCountry(value.code)
    }
}
