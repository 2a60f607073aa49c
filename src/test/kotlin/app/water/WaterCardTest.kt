package app.water

import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.water.menu.WaterMenuDialog
import app.water.ui.WaterLogDialog
import keto.droid.zenrovel.com.ketodiettracker.R
import app.water.ComposeTaps.tap
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import app.water.widget.WaterWidgetComposeFragment
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The water card: a tap on the 8 oz glass (the US default unit) stores the intake for the day and the card counts it. */
@RunWith(RobolectricTestRunner::class)
class WaterCardTest {

    @Test
    fun tappedPortionIsStoredAndCounted() {
        freshDatabase()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = WaterWidgetComposeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        waitFor { TestViews.composeTexts(card.requireView()).containsAll(listOf("0 oz drunk", "8 oz")) }

        tap(card.requireView(), "8 oz")

        waitFor { "8 oz drunk" in TestViews.composeTexts(card.requireView()) }
        val graph = KetoDietTrackerApp.mainComponent
        val today = runBlocking { graph.dateRepository.dateFlow.first() }
        val stored = runBlocking { graph.waterRepository.observeWaterAtDate(app.data.repository.DateRepository.dayToDate(today.encoded)).first() }
        assertEquals(listOf(8 * WaterUnit.OZ.ml), stored.map { it.ml })
    }

    /** The card's menu: its unit switch turns the card to ml; its "edit log" opens the log sheet with the day's intakes, where a removed intake is deleted on Save. */
    @Test
    fun menuSwitchesUnitAndOpensTheDaysLog() {
        freshDatabase()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        val card = WaterWidgetComposeFragment()
        fm.beginTransaction().add(android.R.id.content, card).commitNow()
        waitFor { "8 oz" in TestViews.composeTexts(card.requireView()) }
        repeat(2) { tap(card.requireView(), "8 oz") }
        waitFor { "16 oz drunk" in TestViews.composeTexts(card.requireView()) }

        ComposeTaps.tapMenu(card.requireView())
        waitFor { fm.fragments.any { it is WaterMenuDialog } }
        val menu = fm.fragments.filterIsInstance<WaterMenuDialog>().single().requireView()
        val switch = menu.findViewById<View>(R.id.swb_metric)
        switch.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, switch.width / 6f, 1f, 0))
        waitFor { "473 ml drunk" in TestViews.composeTexts(card.requireView()) }

        menu.findViewById<View>(R.id.tv_edit_water_log).performClick()
        waitFor { fm.fragments.any { it is WaterLogDialog } }
        val log = fm.fragments.filterIsInstance<WaterLogDialog>().single().requireView()
        val rows = log.findViewById<RecyclerView>(R.id.rcv_water_list)
        waitFor { rows.childCount == 2 }

        rows.getChildAt(0).findViewById<View>(R.id.iv_remove_water_portion).performClick()
        waitFor { rows.childCount == 1 }
        log.findViewById<View>(R.id.btn_save).performClick()
        waitFor { "237 ml drunk" in TestViews.composeTexts(card.requireView()) }
    }
}
