/*
 * Makes home show the sale card by storing the sale flag in default shared preferences before the
 * app starts. The test then taps the card's upgrade text and expects a PurchaseDialog in the
 * card's child fragment manager. The helpers are public in the companion object, so other test
 * classes can call them.
 */
package subscription

import android.preference.PreferenceManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.water.ComposeTaps
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseDialog
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** The sale card on home leads to the purchase sheet. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionWidgetFragmentTest {

    @Test
    fun upgradeOpensThePurchaseSheet() {
        val app = homeWithTheSaleCard()
        val card = saleCard(app)!!
        card.requireView().findViewById<View>(R.id.txv_upgrade).performClick()
        TestViews.idle()

        assertNotNull(card.childFragmentManager.findFragmentByTag(PurchaseDialog::class.java.name))
        // Destroys the activity and runs the looper, so its teardown work runs within this test.
        app.destroy()
        TestViews.idle()
    }

    companion object {
        private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

        /** The sale card among home's cards, if it is up. */
        fun saleCard(app: ActivityController<KetoRootActivity>) =
            app.get().supportFragmentManager.all().filterIsInstance<SubscriptionWidgetFragment>().singleOrNull { it.view != null }

        /**
         * A returning user's home with the sale card: the sale is stored as an earlier start's remote config would have
         * stored it (the stand-in's console holds no sale), so this start's purchase settings put the card up under the
         * food card.
         */
        fun homeWithTheSaleCard(): ActivityController<KetoRootActivity> {
            // commit() writes synchronously, so the flag is in place before startedHome builds the
            // app.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("sp-key-purchase-sale", true).commit()
            val app = ComposeTaps.startedHome().first
            // The card shows up only after startup work; saleCard returns null until its view
            // exists.
            ComposeTaps.waitFor { saleCard(app) != null }
            return app
        }
    }
}
