/*
 * Drives home's tips strip end to end against the test server. The strip is the only child
 * fragment of home, and it is measured and laid out by hand on each poll until tip 13's card has a
 * view holder, which is then clicked. The click must add the locked sheet to the strip's parent
 * fragment manager, tagged with its class name. The sheet's button must then add the purchase
 * dialog to the same manager, found by its class name in the same way.
 */
package app.tips2

import android.view.View
import app.home.WidgetsListFragmentTest
import app.nutrition.Category
import app.tips3.TipsAdapter
import app.tips3.TipsFragment
import app.water.ComposeTaps.freshDatabase
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseDialog
import keto.server.KetoServer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The locked tip sheet, opened from a counting-down card of home's tips strip, counts down to the tip's unlock and leads to the purchase sheet. */
@RunWith(RobolectricTestRunner::class)
class TipLockedBottomSheetTest {

    @Test
    fun lockedTipCountsDownAndOpensThePurchaseSheet() {
        // The server and a fresh database come first, so the strip loads its tips from a known
        // start and not from rows left by an earlier test.
        KetoServer.ensureStarted()
        freshDatabase()
        val strip = WidgetsListFragmentTest.openHome(listOf(Category.TIPS)).childFragmentManager.fragments.single() as TipsFragment
        val cards = strip.rvItems.adapter as TipsAdapter
        // The server's tip 13 is announced: its card counts down the 24 hours to its unlock.
        fun card() = cards.items.indexOfFirst { it.tipId.value == 13L }.takeIf { it >= 0 }?.let { strip.rvItems.findViewHolderForAdapterPosition(it) }
        // Robolectric draws no frames: the strip is laid out here as a frame would.
        fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        // The measure and layout are repeated on every poll because the adapter's items arrive
        // asynchronously, and card() stays null until tip 13 is in the list and bound to a holder.
        TestViews.waitFor { strip.rvItems.run { measure(exactly(1080), exactly(400)); layout(0, 0, 1080, 400) }; card() != null }
        card()!!.itemView.performClick()
        TestViews.idle()
        val fm = strip.parentFragmentManager
        val sheet = fm.findFragmentByTag(TipLockedBottomSheet::class.java.name) as TipLockedBottomSheet
        // Only the prefix is checked: a countdown read a few seconds after it began shows
        // something like 23:59:40, so 23:5 allows up to ten minutes of delay, and the message
        // argument prints the actual text on failure.
        assertTrue(sheet.lockText.text.toString(), sheet.lockText.text.startsWith("This tip unlocks in 23:5"))

        sheet.becomeProButton.performClick()
        TestViews.idle()
        assertNotNull(fm.findFragmentByTag(PurchaseDialog::class.java.name))
    }
}
