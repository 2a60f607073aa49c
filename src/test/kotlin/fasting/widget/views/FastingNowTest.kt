package fasting.widget.views

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.hours
import com.soywiz.klock.minutes
import fasting.model.Fast
import fasting.model.FastData
import fasting.model.FastingType
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The fasting card while a 16:8 fast runs: its goal, the share of it already fasted, its start. */
@RunWith(RobolectricTestRunner::class)
class FastingNowTest {

    @Test
    fun runningFastShowsGoalProgressAndStart() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val start = DateTimeTz.nowLocal() - 4.hours - 30.minutes
        val fast = Fast(1L, start, null, FastData(16.hours, 8.hours, FastingType.INTER_16_8))
        val view = ComposeView(activity).apply { setContent { FastingNow(fast, onEndFastClick = {}, relative = true) } }
        activity.setContentView(view)
        TestViews.idle()

        val texts = TestViews.composeTexts(view)
        assertTrue(texts.toString(), texts.any { it.endsWith("Fasting 16 hours") })
        // 4.5 of 16 hours fasted.
        assertTrue(texts.toString(), "28% of 16 hours fast" in texts)
        // Before 04:30 the fast began yesterday.
        val day = if (start.local.date == DateTimeTz.nowLocal().local.date) "Today" else "Yesterday"
        assertTrue(texts.toString(), texts.any { it.startsWith("Started $day, ") })
    }
}
