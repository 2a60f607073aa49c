/*
 * Counts the logged foods after which the prompt manager turns the feedback card on. It calls
 * onIngested once per food and reads represent_FEEDBACK after each call. The manager and
 * WidgetRepository share the default prefs, so dismissing the tip clears that flag.
 */
package app.settings

import android.preference.PreferenceManager
import app.nutrition.RepresentationKey
import app.nutrition.SettingsSection
import app.widget2.WidgetRepository
import com.squareup.moshi.Moshi
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.PurchasePreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.PrefsEditor

/** The feedback card comes back every step-th logged food, half as often once the user closed it. */
@RunWith(RobolectricTestRunner::class)
class ReviewPromptManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val widgets = WidgetRepository(PrefsEditor(prefs), Moshi.Builder().build())
    private val prompt = ReviewPromptManager(PrefsEditor(prefs), PrefsStore(prefs), PurchasePreferences(app), widgets)

    /** The ingestions (1-based) after which the feedback card was shown. */
    private fun shownAt(count: Int): List<Int> = (1..count).mapNotNull { i ->
        widgets.dismissTip(RepresentationKey.Tip(SettingsSection.FEEDBACK))
        prompt.onIngested()
        i.takeIf { prefs.getBoolean("represent_FEEDBACK", false) }
    }

    @Test
    fun feedbackCardEveryThirdFood() {
        assertEquals(listOf(3, 6), shownAt(7))
    }

    @Test
    fun closedByUserDoublesTheStep() {
        prompt.setClosedByUser(true)

        // Once the user has closed the card the step doubles from 3 to 6, so within 13 foods it
        // shows after the 6th and the 12th.
        assertEquals(listOf(6, 12), shownAt(13))
    }
}
