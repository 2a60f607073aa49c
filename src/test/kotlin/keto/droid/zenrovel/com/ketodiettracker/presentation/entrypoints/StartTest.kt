/*
 * Checks the first screen of a new install. After freshDatabase, KetoRootActivity is built and
 * each test waits for its screen. One test waits for a fragment in the root container, then looks
 * for the welcome header and Start among the shown texts. The other waits for the onboarding pager
 * to hold three pages, then steps the shadow clock to check the three-second advance, the wrap
 * from the last page to the first, and the indicator dots' drawables.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.onboarding.OnboardFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** On a fresh install the launcher shows the onboarding carousel with its first page and Start. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun freshInstallShowsOnboarding() {
        app.water.ComposeTaps.freshDatabase() // a fresh install: no plan left by an earlier test
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        // The root fragment is added after setup, so the test polls for it, then runs the looper
        // one more second so its views are laid out.
        TestViews.waitFor { activity.supportFragmentManager.findFragmentById(R.id.root_container) != null }
        TestViews.idle(1000)

        val shown = activity.supportFragmentManager.findFragmentById(R.id.root_container)
        assertTrue(shown is OnboardFragment)
        val texts = TestViews.viewTexts(activity.window.decorView)
        // The list of texts is the failure message, so a failure shows what was on screen.
        assertTrue(texts.toString(), activity.getString(R.string.onboarding_catscreens_welcome_header) in texts)
        assertTrue(texts.toString(), activity.getString(R.string.start) in texts)
    }

    @Test
    fun carouselAdvancesEveryThreeSecondsAndWrapsToTheFirstPage() {
        app.water.ComposeTaps.freshDatabase()
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        TestViews.waitFor { activity.findViewById<ViewPager2>(R.id.vp_onboard_info)?.adapter?.itemCount == 3 }
        val pager = activity.findViewById<ViewPager2>(R.id.vp_onboard_info)
        // Waiting for the screen ran the clock for an unknown while: count from the first advance.
        repeat(40) { if (pager.currentItem == 0) TestViews.idle(100) }
        assertEquals(1, pager.currentItem)

        // 2800 ms after the first advance is still short of the next, which is due at 3000.
        TestViews.idle(2800)
        assertEquals("no advance before three seconds", 1, pager.currentItem)
        // 300 ms more brings the total to 3100, past the second advance, so the pager shows page
        // 2.
        TestViews.idle(300)
        assertEquals(2, pager.currentItem)
        assertEquals(activity.getString(R.string.onboarding_catscreens_recipes_header), title(pager))
        // Another 3000 ms reaches the third advance, which goes from the last page (2) back to 0.
        TestViews.idle(3000)
        assertEquals("the last page wraps to the first", 0, pager.currentItem)
        assertEquals(activity.getString(R.string.onboarding_catscreens_welcome_header), title(pager))
        val dots = activity.findViewById<LinearLayout>(R.id.ll_onboard_indicator)
        // After the wrap, dot 0 has the active drawable and dots 1 and 2 the inactive one.
        // createdFromResId tells which resource each drawable was made from.
        assertEquals(listOf(R.drawable.onboard_active_indicator, R.drawable.onboard_inactive_indicator, R.drawable.onboard_inactive_indicator),
            (0 until dots.childCount).map { shadowOf((dots.getChildAt(it) as ImageView).drawable).createdFromResId })
    }

    /**
     * ViewPager2's first child is its internal RecyclerView. The holder at the current position
     * must be bound, or !! throws.
     */
    private fun title(pager: ViewPager2) = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!
        .itemView.findViewById<TextView>(R.id.txv_title).text.toString()
}
