package keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.PurchasePreferences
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
}
