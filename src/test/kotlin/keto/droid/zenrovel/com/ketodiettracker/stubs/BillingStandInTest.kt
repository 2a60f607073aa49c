/*
 * Uses the test build's BillingClient the way the app does: it connects, queries product details
 * and purchases, and launches a purchase flow. Purchases are seeded only through TestPurchases,
 * and the after-hook clears them, so each test starts owning nothing.
 */
package keto.droid.zenrovel.com.ketodiettracker.stubs

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.TestPurchases
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Play Billing stand-in lists the products asked for with their prices and answers unpaid. */
@RunWith(RobolectricTestRunner::class)
class BillingStandInTest {
    /**
     * Collects every purchases update the client's listener receives, null included; the flow test
     * expects none to arrive.
     */
    private val updates = mutableListOf<List<Purchase>?>()
    private val client = BillingClient.newBuilder(RuntimeEnvironment.getApplication())
        .enablePendingPurchases()
        .setListener { _, purchases -> updates += purchases }
        .build()

    @After
    fun forgetPurchases() = TestPurchases.clear()

    /**
     * The OK check runs inside the setup callback, so it only counts if the client invokes that
     * callback.
     */
    private fun connect() = client.startConnection(object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) =
            assertEquals(BillingClient.BillingResponseCode.OK, billingResult.responseCode)

        override fun onBillingServiceDisconnected() = Unit
    })

    /**
     * The answer is read through a captured var, so the callback must run before
     * queryPurchasesAsync returns; otherwise the !! throws.
     */
    private fun owned(type: String): List<Purchase> {
        var owned: List<Purchase>? = null
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { _, list -> owned = list }
        return owned!!
    }

    @Test
    fun listsProductsButNothingIsBoughtByTheFlow() {
        connect()
        var details: List<SkuDetails>? = null
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf("com.zenrovel.keto.forever", "unknown.sku")).setType(BillingClient.SkuType.INAPP).build()
        // One known id and one unknown id are requested; the single() below proves the unknown id
        // is dropped from the answer.
        client.querySkuDetailsAsync(params) { _, list -> details = list }
        val forever = details!!.single()
        // The price is in micros, a millionth of the currency unit, so 49,990,000 reads as 49.99.
        assertEquals(49_990_000L, forever.priceAmountMicros)
        assertTrue(owned(BillingClient.SkuType.INAPP).isEmpty())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(forever).build())
        // The flow answers a non-OK code, no update reaches the listener, and afterwards neither
        // product type shows an owned purchase.
        assertNotEquals(BillingClient.BillingResponseCode.OK, result.responseCode)
        assertTrue(updates.isEmpty())
        assertTrue(owned(BillingClient.SkuType.INAPP).isEmpty())
        assertTrue(owned(BillingClient.SkuType.SUBS).isEmpty())
    }

    @Test
    fun onlyATestsOwnPurchaseIsReported() {
        connect()
        // Registers a purchase JSON with purchaseState 1 as a subscription; it shows up under SUBS
        // only, never under INAPP.
        TestPurchases.add(BillingClient.SkuType.SUBS,
            Purchase("""{"productId":"com.zenrovel.keto.year","purchaseToken":"t1","purchaseState":1}""", "sig"))
        assertEquals(listOf("com.zenrovel.keto.year"), owned(BillingClient.SkuType.SUBS).single().skus)
        assertTrue(owned(BillingClient.SkuType.INAPP).isEmpty())
    }
}
