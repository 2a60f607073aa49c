/*
 * Tests the purchase sheet opened from the drawer's Become PRO item in a returning user's started
 * app. showSheet clears the database, starts a plan and sets a preference so the start does not
 * put up its own sheet. It then waits for LegacyRootFragment, triggers the drawer item and finds
 * the PurchaseDialog by its class-name tag in home's child fragment manager. The tests poll the
 * shown texts and toasts while answers arrive from background threads, and check
 * PurchasePreferences for a stored purchase. TestPurchases holds the purchases the billing client
 * reports and is cleared after each test.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases

import android.preference.PreferenceManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.widget.Button
import android.widget.TextView
import app.drawer2.LegacyRootFragment
import app.water.ComposeTaps
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.TestPurchases
import com.google.android.material.navigation.NavigationView
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.PurchasePreferences
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The purchase sheet, opened from the drawer's Become PRO, lists the store's plans with their prices and the one-time
 * offer; buying through the store stand-in, which takes no payment, leaves the user unpaid and the sheet open; its terms
 * link opens the policy; a restore with nothing bought says so.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseDialogTest {

    /**
     * Set by showSheet, so each test must call it before using the activity.
     */
    private lateinit var activity: KetoRootActivity

    /** The purchase sheet that the drawer's Become PRO opens, on the started app of a returning user. */
    private fun showSheet(): PurchaseDialog {
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        // The sheet that the start puts up once after the plan was shown at an earlier start (two sheets share one plan list).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("sp-key-purchase-already-show-after-calc", true).commit()
        activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        // For a returning user the root container settles on LegacyRootFragment, and the drawer is
        // usable from then on.
        TestViews.waitFor { activity.supportFragmentManager.findFragmentById(R.id.root_container) is LegacyRootFragment }
        // performIdentifierAction runs the item's action as a tap would, without opening the
        // drawer.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.drawer_menu_become_a_pro, 0)
        TestViews.idle()
        val home = activity.supportFragmentManager.findFragmentById(R.id.root_container)!!
        // The cast throws if no sheet was added under that tag.
        return home.childFragmentManager.findFragmentByTag(PurchaseDialog::class.java.name) as PurchaseDialog
    }

    @Test
    fun sheetListsStorePlansAndBuyingLeavesUserUnpaid() {
        val sheet = showSheet()
        val plans = listOf("12 months - 39.99 USD", "3 months - 19.99 USD", "1 month - 9.99 USD")
        // The offer settings and the store answer on background threads
        var texts = emptyList<String>()
        // Up to 50 rounds of 100 ms shadow time plus a 50 ms real sleep, stopping once all three
        // plans and the offer are shown.
        for (i in 0 until 50) {
            TestViews.idle(100)
            texts = TestViews.viewTexts(sheet.requireView())
            if (texts.containsAll(plans) && "Buy once for $49.99" in texts) break
            Thread.sleep(50)
        }
        assertTrue(texts.toString(), texts.containsAll(plans) && "Buy once for $49.99" in texts)
        // The list of texts is the failure message, so a failure shows what the sheet listed.
        assertTrue(texts.toString(), "Save 66%" in texts)

        val goPro = sheet.requireView().findViewById<Button>(R.id.bttn_go_pro)
        assertTrue(goPro.isEnabled)
        goPro.performClick()
        // After the purchase flow runs, the user still has no stored purchase and the sheet is
        // still added.
        TestViews.idle(500)

        assertFalse(PurchasePreferences(activity.application).hasPurchase())
        assertTrue(sheet.isAdded)

        // The terms line's link opens the terms and privacy policy.
        val terms = sheet.requireView().findViewById<TextView>(R.id.terms_and_privacy)
        (terms.text as Spanned).getSpans(0, terms.text.length, URLSpan::class.java).single().onClick(terms)
        // The link's click starts an activity whose data must be the policy URL string.
        assertEquals(activity.getString(R.string.url_policy), shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun restoreWithNothingBoughtSaysSoAndLeavesUserUnpaid() {
        // The restore line holds exactly one ClickableSpan, and clicking it starts the restore.
        val restore = showSheet().requireView().findViewById<TextView>(R.id.restore_purchase)
        (restore.text as Spanned).getSpans(0, restore.text.length, ClickableSpan::class.java).single().onClick(restore)
        // Up to 30 rounds of 100 ms shadow time, stopping as soon as a toast has been shown.
        for (i in 0 until 30) {
            TestViews.idle(100)
            if (ShadowToast.getLatestToast() != null) break
        }

        assertEquals(activity.getString(R.string.noPurchasesRestored), ShadowToast.getTextOfLatestToast())
        assertFalse(PurchasePreferences(activity.application).hasPurchase())
    }

    @After
    fun forgetPurchases() = TestPurchases.clear()

    /** A purchase the store reports unacknowledged, restored on the sheet that the drawer's Become PRO opens, is acknowledged and stored. */
    @Test
    fun restoredUnacknowledgedPurchaseIsAcknowledgedAndStored() {
        val sheet = showSheet()
        // Added after the sheet is up, so only the restore's query sees it; its JSON marks it not
        // acknowledged.
        TestPurchases.add(BillingClient.SkuType.SUBS, Purchase(
            """{"productId":"com.zenrovel.keto.year","purchaseToken":"t-ack","purchaseState":1,"acknowledged":false}""", "sig"))

        val restore = sheet.requireView().findViewById<TextView>(R.id.restore_purchase)
        (restore.text as Spanned).getSpans(0, restore.text.length, ClickableSpan::class.java).single().onClick(restore)

        // Polls until the restore stores the purchase; the assertion fails if the wait times out.
        assertTrue(TestViews.waitFor { PurchasePreferences(activity.application).hasPurchase() })
        // The store, asked afresh, holds the purchase acknowledged under its token.
        val store = BillingClient.newBuilder(activity).setListener { _, _ -> }.build()
        store.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) = Unit
            override fun onBillingServiceDisconnected() = Unit
        })
        var owned = emptyList<Purchase>()
        store.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build()) { _, list -> owned = list }
        // The store must report exactly one owned purchase, and that one acknowledged.
        assertTrue(owned.single().isAcknowledged)
    }
}
