/*
 * Holds one billing subscription option with its SKU details, its pricing and a trial length
 * derived from the SKU.
 */
package app.diet

import com.android.billingclient.api.SkuDetails

data class Subscription(
    val subscriptionId: String,
    val skuDetails: SkuDetails? = null,
    val months: Int = 0,
    val price: Float = 0f,
    val pricePerMonthValue: Float = 0f,
    val priceCurrencyCode: String = ""
) {
    // Parsed once from the SKU's period string; 0 when absent or unparsable
    val skuMonths: Int = try {
        // Keeps only the days part of the parsed period, so P7D gives 7 but P1M gives 0.
        skuDetails?.freeTrialPeriod?.takeIf { it.isNotEmpty() }?.let { java.time.Period.parse(it).days } ?: 0
    } catch (e: Exception) {
        0
    }
    /**
     * It is declared in the body, so like skuMonths it is left out of the generated equals,
     * hashCode and copy.
     */
    var selectedIndex = 0
    fun hasSkuMonths() = skuMonths != 0
    fun isYearly(): Boolean = subscriptionId.contains("year")
}
