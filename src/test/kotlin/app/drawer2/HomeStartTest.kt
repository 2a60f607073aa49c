package app.drawer2

import android.view.View
import android.widget.TextView
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/**
 * A user whose plan is done (the plan screen sends Launch) lands on the root screen with the
 * calendar toolbar, where the next-day button picks the following day.
 */
@RunWith(RobolectricTestRunner::class)
class HomeStartTest {
    @Test
    fun planDoneOpensTheRootScreenWhereTheNextDayIsPicked() {
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.root_container)
        TestViews.waitFor { shown() != null }
        activity.entryViewModel().sendEvent(EntryEvent.Launch)
        TestViews.waitFor { shown() is LegacyRootFragment }
        val home = shown() as LegacyRootFragment
        TestViews.idle(1000)

        val label = activity.findViewById<TextView>(R.id.month_label)
        val before = home.viewModel.date.get()!!
        val labelBefore = label.text.toString()
        activity.findViewById<View>(R.id.next_button).performClick()
        TestViews.idle()

        val next = Calendar.getInstance().apply { time = before; add(Calendar.DAY_OF_MONTH, 1) }.time
        assertEquals(next, home.viewModel.date.get())
        assertNotEquals(labelBefore, label.text.toString())
        assertTrue(TestViews.viewTexts(activity.window.decorView).contains(label.text.toString()))
    }
}
