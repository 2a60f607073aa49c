package app.drawer2

import android.view.View
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.info.InfoActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseDialog
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zendesk.support.requestlist.RequestListActivity
import java.util.Calendar

/**
 * A returning user (plan started) cold-starts onto the root screen with the calendar toolbar,
 * where the next-day button picks the following day; its drawer rows open their screens.
 */
@RunWith(RobolectricTestRunner::class)
class HomeStartTest {
    @After
    fun forgetThePlan() = app.water.ComposeTaps.freshDatabase()

    @Test
    fun aReturningUserStartsOnTheRootScreenWhereTheNextDayIsPicked() {
        app.water.ComposeTaps.startedPlan()
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.root_container)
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

    /** The drawer's rows open their screens: info, reminders, support requests, and the purchase sheet for Become PRO. */
    @Test
    fun drawerRowsOpenTheirScreens() {
        app.water.ComposeTaps.startedPlan()
        val controller = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
        val activity = controller.get()
        TestViews.waitFor { activity.supportFragmentManager.findFragmentById(R.id.root_container) is LegacyRootFragment }
        val home = activity.supportFragmentManager.findFragmentById(R.id.root_container) as LegacyRootFragment
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        fun open(row: Int): String? {
            menu.performIdentifierAction(row, 0)
            TestViews.idle()
            return shadowOf(activity).nextStartedActivity?.component?.className
        }
        assertEquals(InfoActivity::class.java.name, open(R.id.drawer_menu_info))
        assertEquals("keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.reminders.RemindersActivity", open(R.id.drawer_notifications))
        assertEquals(RequestListActivity::class.java.name, open(R.id.drawer_customer_support))
        assertEquals(null, open(R.id.drawer_menu_become_a_pro))
        assertTrue(home.childFragmentManager.findFragmentByTag(PurchaseDialog::class.java.name) is PurchaseDialog)
        controller.destroy()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
