package app.feedback

import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import androidx.fragment.app.FragmentActivity
import app.nutrition.RepresentationKey
import app.nutrition.SettingsSection
import app.settings.PrefsStore
import app.settings.ReviewPromptManager
import app.widget2.WidgetRepository
import com.squareup.moshi.Moshi
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.PurchasePreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.PrefsEditor

@RunWith(RobolectricTestRunner::class)
class FeedbackFragmentTest {

    @Test
    fun tappingTheStarRatesOpensTheStoreAndHidesTheCardForGood() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        val cards = WidgetRepository(PrefsEditor(preferences), Moshi.Builder().build())
        val feedbackTip = RepresentationKey.Tip(SettingsSection.FEEDBACK)
        val prompt = ReviewPromptManager(
            PrefsEditor(preferences), PrefsStore(preferences), PurchasePreferences(activity.application), cards
        )
        // The third logged food brings the card up.
        repeat(3) { prompt.onIngested() }
        assertTrue(preferences.getBoolean(feedbackTip.key, false))
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, FeedbackFragment())
            .commitNow()
        TestViews.idle()

        activity.findViewById<android.view.View>(R.id.iv_avocato_star).performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("market://details?id=${activity.packageName}"), opened.data)
        assertFalse(preferences.getBoolean(feedbackTip.key, true))
        // Further logged foods no longer bring the card back.
        repeat(6) { prompt.onIngested() }
        assertFalse(preferences.getBoolean(feedbackTip.key, true))
    }
}
