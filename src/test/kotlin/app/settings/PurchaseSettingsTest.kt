/*
 * Checks when the home sale card is shown, using the represent_SUBSCRIPTIONS flag in the default
 * SharedPreferences. settings() builds a new PurchaseSettings over those same prefs each time, so
 * every instance sees what earlier steps stored. In the first test, building it after the sale
 * flag is stored plays the app's next start.
 */
package app.settings

import android.preference.PreferenceManager
import android.view.View
import app.water.ComposeTaps
import app.widget2.WidgetRepository
import com.squareup.moshi.Moshi
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.PurchasePreferences
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.PrefsEditor
import subscription.SubscriptionWidgetFragmentTest

/** The sale card on home: a sale shows it until the user closes it (its close, on the started app's home); a purchaser never gets it. */
@RunWith(RobolectricTestRunner::class)
class PurchaseSettingsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val moshi = Moshi.Builder().build()
    private val widgets = WidgetRepository(PrefsEditor(prefs), moshi)
    private val purchases = PurchasePreferences(app)

    private fun settings() = PurchaseSettings(PrefsEditor(prefs), widgets, PrefsStore(prefs), moshi, purchases)

    private fun saleCardShown() = prefs.getBoolean("represent_SUBSCRIPTIONS", false)

    @Test
    fun saleShowsTheCardUntilClosed() {
        // A started home that shows the sale card, from the subscription widget test's helper,
        // with the flag set to true.
        val home = SubscriptionWidgetFragmentTest.homeWithTheSaleCard()
        assertTrue(saleCardShown())

        SubscriptionWidgetFragmentTest.saleCard(home)!!.requireView().findViewById<View>(R.id.iv_close_widget).performClick()
        // Waiting for the card's fragment to go means the close has been handled before the next
        // start is played.
        ComposeTaps.waitFor { SubscriptionWidgetFragmentTest.saleCard(home) == null }
        // The next start's purchase settings, with the sale stored again (this start's config, the stand-in's, held none), leave it closed.
        prefs.edit().putBoolean("sp-key-purchase-sale", true).commit()
        settings()
        assertFalse(saleCardShown())
        // The home is destroyed and the looper is run out, so no work from it carries into the
        // next test.
        home.destroy()
        TestViews.idle()
    }

    @Test
    fun purchaserGetsNoSaleCard() {
        // A stored purchase makes the user a purchaser. setSale and showSubscriptionsScreen then
        // still leave the flag false.
        purchases.savePurchase(PurchasePreferences.Purchase("keto.month", "", "keto.month"))
        val settings = settings()
        settings.setSale(true)
        settings.showSubscriptionsScreen()
        assertFalse(saleCardShown())
    }
}
