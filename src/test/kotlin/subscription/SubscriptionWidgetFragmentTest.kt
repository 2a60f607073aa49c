package subscription

import androidx.fragment.app.FragmentActivity
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseDialog
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The sale card on home leads to the purchase sheet. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionWidgetFragmentTest {

    @Test
    fun upgradeOpensThePurchaseSheet() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = SubscriptionWidgetFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        TestViews.idle()

        card.requireView().findViewById<android.view.View>(R.id.txv_upgrade).performClick()
        TestViews.idle()

        assertNotNull(card.childFragmentManager.findFragmentByTag(PurchaseDialog::class.java.name))
    }
}
