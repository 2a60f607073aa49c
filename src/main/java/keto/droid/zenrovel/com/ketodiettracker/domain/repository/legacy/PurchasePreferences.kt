/*
 * Keeps at most one purchase record in the app's default SharedPreferences under three fixed keys.
 * savePurchase writes all three keys together. readPurchase treats the presence of the SKU key as
 * the sign that a purchase exists, so hasPurchase and getPurchaseProductId both depend on that
 * key.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import java.text.DateFormat
import java.util.Date

class PurchasePreferences(private val application: Application) {

    private fun defaultPreferences(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(application.applicationContext)
    }


    private fun readPurchase(): Purchase? {
        if (!defaultPreferences().contains(PURCHASE_SKU)) {
            return null
        }
        return defaultPreferences().run {
            // A missing SKU or date falls back to an empty string, while a missing product id
            // stays null.
            val sku = getString(PURCHASE_SKU, "")
            val purchaseDate = getString(PURCHASE_DATE, "")
            val productId = getString(PRODUCT_ID_KEY, null)
            Purchase(sku ?: "", purchaseDate ?: "", productId)
        }
    }

    fun getPurchaseProductId(): String? {
        return readPurchase()?.productId
    }

    fun hasPurchase(): Boolean {
        val purchase = readPurchase()
        return purchase != null
    }

    fun savePurchase(purchase: Purchase?) {
        defaultPreferences().edit().run {
            // On Android, putString with null removes the key, so savePurchase(null) clears the
            // record and hasPurchase then returns false.
            putString(PURCHASE_SKU, purchase?.sku)
            putString(PURCHASE_DATE, purchase?.purchaseDate)
            putString(PRODUCT_ID_KEY, purchase?.productId)
            // apply commits to disk asynchronously, but the in-memory values change at once, so
            // reads later in the same process see the new record.
            apply()
        }
    }

    data class Purchase(
        val sku: String,
        val purchaseDate: String,
        val productId: String?
    ) {
        constructor(
            sku: String, purchaseDate: Date, productId: String?
        ) : this(sku, formatDate(purchaseDate), productId)

        companion object {
            // The output follows the device's default locale and time zone when the purchase is
            // saved.
            fun formatDate(date: Date): String {
                return DateFormat
                    .getDateTimeInstance()
                    .format(date)
            }
        }
    }

    companion object {
        private const val PURCHASE_SKU = "purchase_sku"
        private const val PURCHASE_DATE = "purchase_date"
        private const val PRODUCT_ID_KEY = "purchase_product_id"
    }
}
