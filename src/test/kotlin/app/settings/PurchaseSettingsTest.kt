package app.settings

import android.preference.PreferenceManager
import app.widget2.WidgetRepository
import com.squareup.moshi.Moshi
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.PurchasePreferences
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.PrefsEditor

/** The sale card on home: a sale shows it until the user closes it; a purchaser never gets it. */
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
        val settings = settings()
        settings.setSale(true)
        settings.showSubscriptionsScreen()
        assertTrue(saleCardShown())

        settings.closeSubscriptionsWidget()
        settings.showSubscriptionsScreen()
        assertFalse(saleCardShown())
    }

    @Test
    fun purchaserGetsNoSaleCard() {
        purchases.savePurchase(PurchasePreferences.Purchase("keto.month", "", "keto.month"))
        val settings = settings()
        settings.setSale(true)
        settings.showSubscriptionsScreen()
        assertFalse(saleCardShown())
    }
}
