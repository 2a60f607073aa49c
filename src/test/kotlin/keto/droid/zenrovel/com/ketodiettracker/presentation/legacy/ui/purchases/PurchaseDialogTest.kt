package keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The purchase sheet lists the store's plans with their prices and the one-time offer; buying
 * through the store stand-in, which takes no payment, leaves the user unpaid and the sheet open.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseDialogTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun showSheet(): PurchaseDialog {
        PurchaseDialog.newInstance().show(activity.supportFragmentManager, "purchase")
        TestViews.idle()
        return activity.supportFragmentManager.findFragmentByTag("purchase") as PurchaseDialog
    }

    @Test
    fun sheetListsStorePlansAndBuyingLeavesUserUnpaid() {
        val sheet = showSheet()
        val plans = listOf("12 months - 39.99 USD", "3 months - 19.99 USD", "1 month - 9.99 USD")
        // The offer settings and the store answer on background threads
        var texts = emptyList<String>()
        for (i in 0 until 50) {
            TestViews.idle(100)
            texts = TestViews.viewTexts(sheet.requireView())
            if (texts.containsAll(plans) && "Buy once for $49.99" in texts) break
            Thread.sleep(50)
        }
        assertTrue(texts.toString(), texts.containsAll(plans) && "Buy once for $49.99" in texts)
        assertTrue(texts.toString(), "Save 66%" in texts)

        val goPro = sheet.requireView().findViewById<Button>(R.id.bttn_go_pro)
        assertTrue(goPro.isEnabled)
        goPro.performClick()
        TestViews.idle(500)

        assertFalse(PurchasePreferences(activity.application).hasPurchase())
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("purchase"))
    }

    @Test
    fun restoreWithNothingBoughtSaysSoAndLeavesUserUnpaid() {
        val restore = showSheet().requireView().findViewById<TextView>(R.id.restore_purchase)
        (restore.text as Spanned).getSpans(0, restore.text.length, ClickableSpan::class.java).single().onClick(restore)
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
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        val root = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        TestViews.waitFor { root.supportFragmentManager.findFragmentById(R.id.root_container) is LegacyRootFragment }
        root.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.drawer_menu_become_a_pro, 0)
        TestViews.idle()
        val home = root.supportFragmentManager.findFragmentById(R.id.root_container)!!
        val sheet = home.childFragmentManager.findFragmentByTag(PurchaseDialog::class.java.name) as PurchaseDialog
        TestPurchases.add(BillingClient.SkuType.SUBS, Purchase(
            """{"productId":"com.zenrovel.keto.year","purchaseToken":"t-ack","purchaseState":1,"acknowledged":false}""", "sig"))

        val restore = sheet.requireView().findViewById<TextView>(R.id.restore_purchase)
        (restore.text as Spanned).getSpans(0, restore.text.length, ClickableSpan::class.java).single().onClick(restore)

        assertTrue(TestViews.waitFor { PurchasePreferences(root.application).hasPurchase() })
        // The store, asked afresh, holds the purchase acknowledged under its token.
        val store = BillingClient.newBuilder(root).setListener { _, _ -> }.build()
        store.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) = Unit
            override fun onBillingServiceDisconnected() = Unit
        })
        var owned = emptyList<Purchase>()
        store.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build()) { _, list -> owned = list }
        assertTrue(owned.single().isAcknowledged)
    }
}
