/*
 * Adds AddWaterFragment to a bare activity over a fresh database, types 12 into its custom amount
 * field and presses the add button. It then takes today from the app graph's date repository,
 * turns it into a date with DateRepository.dayToDate, and polls the water repository until that
 * date has a record. The stored millilitres must equal 12 times one ounce's ml, so the typed
 * amount is converted from the shown unit before it is stored.
 */
package app.ui.addwater

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import app.water.WaterUnit
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The add-water screen: an amount typed in the shown unit (oz, the US default) is stored for the day when added. */
@RunWith(RobolectricTestRunner::class)
class AddWaterFragmentTest {

    @Test
    fun typedAmountIsStoredForTheDay() {
        freshDatabase()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = AddWaterFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // The screen takes input once it shows the day's state (the unit).
        waitFor { screen.requireView().findViewById<android.widget.TextView>(R.id.tv_water_unit).text.isNotEmpty() }

        screen.requireView().findViewById<EditText>(R.id.et_custom_water_portion).setText("12")
        // Runs pending main-thread work after the text change, before the button is pressed.
        TestViews.idle()
        screen.requireView().findViewById<android.view.View>(R.id.fab_water).performClick()

        val graph = KetoDietTrackerApp.mainComponent
        val today = runBlocking { graph.dateRepository.dateFlow.first() }
        val date = app.data.repository.DateRepository.dayToDate(today.encoded)
        // Each poll reads the flow's first emission afresh, since an early read can still be empty
        // before the add is stored.
        waitFor { runBlocking { graph.waterRepository.observeWaterAtDate(date).first() }.isNotEmpty() }
        val stored = runBlocking { graph.waterRepository.observeWaterAtDate(date).first() }
        assertEquals(listOf(12 * WaterUnit.OZ.ml), stored.map { it.ml })
    }
}
