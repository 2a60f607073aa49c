/*
 * Gathers device, locale, install, purchase, region and theme details as a list of strings for
 * support use. The implementation defers the work into an RxJava Single, reading build info, the
 * install date, the default time zone and language, the stored product id, the region code from
 * RegionRepository and the dark-mode flag, with names rendered in English.
 */
package app.support

import android.content.Context
import android.os.Build
import app.helpers.formatDay
import app.helpers.installDate
import app.helpers.isDarkMode
import app.settings.RegionRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.util.Locale
import java.util.TimeZone
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.PurchasePreferences

interface SupportInfoProvider {
    fun getDeviceInfo(): Single<List<String>>

    class SupportInfoProviderImpl(
        private val purchaseRepository: PurchasePreferences,
        private val context: Context,
        private val regionSharedSource: RegionRepository
    ) : SupportInfoProvider {

        override fun getDeviceInfo(): Single<List<String>> {
            // Collection runs only when the returned Single is subscribed, so the values reflect that
            // moment, not construction time.
            return Single.create { emitter -> collectDeviceInfo(emitter) }
        }

        // The entries carry no labels, so their order is their meaning. A missing product id
        // becomes an empty string. Locale("", code) is a country-only locale, so a region code
        // "DE" yields "Germany". An exception thrown here reaches subscribers through onError,
        // since Single.create catches it. After the replace, a zone name such as "Central European
        // Standard Time" becomes "Central_European_Standard_Time".
        private fun collectDeviceInfo(emitter: SingleEmitter<List<String>>) {
            val deviceInfo =
                listOf(
                    "android ${Build.VERSION.SDK_INT} ${Build.VERSION.RELEASE}",
                    context.installDate.formatDay(),
                    "4.12.13",
                    TimeZone.getDefault().getDisplayName(Locale.ENGLISH),
                    Locale.getDefault().getDisplayLanguage(Locale.ENGLISH),
                    purchaseRepository.getPurchaseProductId().orEmpty(),
                    "${Build.MANUFACTURER} ${Build.MODEL}",
                    Locale("", regionSharedSource.getRegion().code).getDisplayName(Locale("en")),
                    if (context.isDarkMode) "darkmode" else "lightmode"
                )
            // Spaces are replaced so each entry stays a single token
            emitter.onSuccess(deviceInfo.map { it.replace(' ', '_') })
        }
    }
}
