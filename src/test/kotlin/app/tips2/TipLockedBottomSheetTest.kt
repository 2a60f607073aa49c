package app.tips2

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.helpers.showBottomSheetOnce
import com.soywiz.klock.DateTime
import com.soywiz.klock.hours
import com.soywiz.klock.minutes
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseDialog
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The locked tip sheet counts down to the tip's unlock and leads to the purchase sheet. */
@RunWith(RobolectricTestRunner::class)
class TipLockedBottomSheetTest {

    @Test
    fun lockedTipCountsDownAndOpensThePurchaseSheet() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        // As the tips strip opens it for a timer card: started 10 minutes ago, unlocking after an hour.
        val started = DateTime.now() - 10.minutes
        fm.showBottomSheetOnce(
            TipLockedBottomSheet::class.java,
            bundleOf("count_timer" to true, "time_start" to started.unixMillis, "time_duration" to 1.hours.milliseconds),
        )
        TestViews.idle()
        val sheet = fm.findFragmentByTag(TipLockedBottomSheet::class.java.name) as TipLockedBottomSheet
        assertTrue(sheet.lockText.text.toString(), sheet.lockText.text.startsWith("This tip unlocks in 00:4"))

        sheet.becomeProButton.performClick()
        TestViews.idle()
        assertNotNull(fm.findFragmentByTag(PurchaseDialog::class.java.name))
    }
}
