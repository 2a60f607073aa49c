/*
 * Checks that restoring a purchase reaches the tips strip. The strip first loads with at least one
 * locked card. A subscription is then registered with TestPurchases, and the purchase dialog's
 * restore link is invoked through its clickable span. The strip's adapter is polled until it still
 * has items but none of the locked view types. The @After step clears TestPurchases so the added
 * purchase does not leak into later tests.
 */
package app.tips3

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.home.WidgetsListFragmentTest
import app.nutrition.Category
import app.water.ComposeTaps.freshDatabase
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.TestPurchases
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseDialog
import keto.server.KetoServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A purchase restored from the purchase sheet unlocks the home tips strip's locked cards. */
@RunWith(RobolectricTestRunner::class)
class TipsRestoreTest {
    @After
    fun forgetPurchases() = TestPurchases.clear()

    @Test
    fun restoredPurchaseUnlocksTheLockedTips() {
        KetoServer.ensureStarted()
        freshDatabase()
        val strip = WidgetsListFragmentTest.openHome(listOf(Category.TIPS)).childFragmentManager.fragments.single() as TipsFragment
        // The adapter's view types of the locked cards: 101 counting down, 102 locked.
        fun locked() = strip.rvItems.adapter!!.let { a -> (0 until a.itemCount).count { a.getItemViewType(it) in 101..102 } }
        // Waiting for locked cards first gives the final check its meaning, since a count of zero
        // could otherwise just mean the list had not loaded yet.
        assertTrue(TestViews.waitFor { locked() > 0 })

        TestPurchases.add(BillingClient.SkuType.SUBS,
            Purchase("""{"productId":"com.zenrovel.keto.year","purchaseToken":"t1","purchaseState":1}""", "sig"))
        val activity = strip.requireActivity()
        PurchaseDialog.newInstance().show(activity.supportFragmentManager, "purchase")
        TestViews.idle()
        val restore = activity.supportFragmentManager.findFragmentByTag("purchase")!!.requireView().findViewById<TextView>(R.id.restore_purchase)
        (restore.text as Spanned).getSpans(0, restore.text.length, ClickableSpan::class.java).single().onClick(restore)

        // The itemCount > 0 condition keeps an emptied list from passing the locked() == 0 check.
        assertTrue(TestViews.waitFor { locked() == 0 && strip.rvItems.adapter!!.itemCount > 0 })
    }
}
