package fasting.end

import androidx.fragment.app.FragmentActivity
import app.fasting.widget.FastingWidgetFragment
import app.water.ComposeTaps.tap
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.hours
import fasting.model.Fast
import fasting.model.FastData
import fasting.model.FastingType
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The fasting card's end sheet: the running fast is saved with its end, 17 hours after its start. */
@RunWith(RobolectricTestRunner::class)
class EndFastSheetTest {

    @Test
    fun endedFastIsSavedWithItsEnd() {
        freshDatabase()
        val stats = KetoDietTrackerApp.mainComponent.statsRepository
        runBlocking { stats.insertFast(Fast(0L, DateTimeTz.nowLocal() - 17.hours, null, FastData(16.hours, 8.hours, FastingType.INTER_16_8))) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = FastingWidgetFragment.widgetInfo.createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        waitFor { "END FAST" in TestViews.composeTexts(card.requireView()) }

        tap(card.requireView(), "END FAST")
        val sheet = card.childFragmentManager.fragments.single() as EndFastingBottomSheetFragment
        waitFor { "Save your fast" in TestViews.composeTexts(sheet.dialog!!.window!!.decorView) }
        tap(sheet.dialog!!.window!!.decorView, "Save")

        waitFor { runBlocking { stats.getAllFasts() }.single().end != null }
        val saved = runBlocking { stats.getAllFasts() }.single()
        assertEquals(17.0, saved.elapsed.hours, 0.1)
    }
}
