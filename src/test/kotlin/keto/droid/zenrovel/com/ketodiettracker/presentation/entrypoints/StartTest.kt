package keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints

import app.onboarding.OnboardFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** On a fresh install the launcher shows the onboarding carousel with its first page and Start. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun freshInstallShowsOnboarding() {
        app.water.ComposeTaps.freshDatabase() // a fresh install: no plan left by an earlier test
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        TestViews.waitFor { activity.supportFragmentManager.findFragmentById(R.id.root_container) != null }
        TestViews.idle(1000)

        val shown = activity.supportFragmentManager.findFragmentById(R.id.root_container)
        assertTrue(shown is OnboardFragment)
        val texts = TestViews.viewTexts(activity.window.decorView)
        assertTrue(texts.toString(), activity.getString(R.string.onboarding_catscreens_welcome_header) in texts)
        assertTrue(texts.toString(), activity.getString(R.string.start) in texts)
    }
}
