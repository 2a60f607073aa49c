/*
 * Resolves an uppercase two-letter country code from the SIM, falling back to the network, and
 * delivers it through a Single. The lookup runs inside Single.create, so it repeats on each
 * subscription.
 */
package telephony

import android.content.Context
import android.telephony.TelephonyManager
import io.reactivex.rxjava3.core.Single

/**
 * Utility class for getting current country code.
 */
class CountryCodeProvider(
    private val mContext: Context
) {

    class CountryCodeException(message: String) : Exception(message)

    val countryCodeSingle: Single<String> = Single.create {
        fun getCountryCode(): String? {
            val telephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            val countryCode = telephonyManager.simCountryIso


            // For example, a SIM value of "us" yields "US", while any value not exactly two
            // characters long falls through to the checks below.
            if (countryCode != null && countryCode.length == 2) return countryCode.uppercase()

            // On CDMA phones the network code is never tried, and the error message carries the
            // rejected SIM value.
            if (telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                throw CountryCodeException(
                    message = String.format(
                        "Telephony manager returns %s country code",
                        countryCode,
                    )
                )
            }

            val otaCountryCode = telephonyManager.networkCountryIso

            if (otaCountryCode != null && otaCountryCode.length == 2) return otaCountryCode.uppercase()

            // No usable country code: the request fails.
            return null
        }
        /**
         * RxJava routes the exception thrown above to onError, so subscribers get one success or
         * one error.
         */
        getCountryCode()?.let { countryCode -> it.onSuccess(countryCode) }
            ?: it.onError(CountryCodeException("Telephony manager returns no usable country code"))
    }
}
