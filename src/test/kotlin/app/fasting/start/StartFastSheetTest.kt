package app.fasting.start

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.fasting.widget.FastingWidgetFragment
import app.water.ComposeTaps.tap
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The fasting card's start sheet: a 16:8 fast picked and started there is stored and the card shows it running. */
@RunWith(RobolectricTestRunner::class)
class StartFastSheetTest {

    @Test
    fun startedFastIsStoredAndShownRunningOnTheCard() {
        freshDatabase()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = FastingWidgetFragment.widgetInfo.createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        waitFor { "No fasts tracked" in TestViews.composeTexts(card.requireView()) }

        tap(card.requireView(), "start a fast")
        val sheet = card.childFragmentManager.fragments.single() as DialogFragment
        val sheetView = { sheet.dialog!!.window!!.decorView }
        waitFor { "16:8 intermittent fasting" in TestViews.composeTexts(sheetView()) }
        tap(sheetView(), "16:8 intermittent fasting")
        waitFor { "Start" in TestViews.composeTexts(sheetView()) }
        tap(sheetView(), "Start")

        waitFor { TestViews.composeTexts(card.requireView()).any { it.startsWith("Elapsed") } }
        val running = runBlocking { KetoDietTrackerApp.mainComponent.statsRepository.getCurrentFast() }!!
        assertNull(running.end)
        assertEquals(16.0, running.plan.duration.hours, 0.0)
    }
}
