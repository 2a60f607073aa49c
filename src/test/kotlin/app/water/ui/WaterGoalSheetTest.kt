package app.water.ui

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import app.model.WaterGoalDto
import app.water.WaterUnit
import app.water.menu.WaterMenuDialog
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

/** The water menu's "edit goal" opens the goal sheet with the day's goal in the user's unit (2 l as 67.6 oz); a goal typed there and saved is the day's goal. */
@RunWith(RobolectricTestRunner::class)
class WaterGoalSheetTest {

    @Test
    fun savedGoalIsTheDaysGoal() {
        freshDatabase()
        val graph = KetoDietTrackerApp.mainComponent
        // The day already has a goal (2 l), as the calculator leaves it.
        runBlocking { graph.waterRepository.updateEntry(WaterGoalDto(graph.dateRepository.dateFlow.first().dateTimeDayStart, 2000f)) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        WaterMenuDialog().show(fm, null)
        TestViews.idle()
        fm.fragments.filterIsInstance<WaterMenuDialog>().single().requireView().findViewById<android.view.View>(R.id.ll_edit_water_goal).performClick()
        waitFor { fm.fragments.any { it is WaterGoalDialog } }
        val sheet = fm.fragments.filterIsInstance<WaterGoalDialog>().single().requireView()

        waitFor { sheet.findViewById<EditText>(R.id.et_goal).text.toString() == "67.6" }
        sheet.findViewById<EditText>(R.id.et_goal).setText("80")
        TestViews.idle()
        sheet.findViewById<android.view.View>(R.id.btn_save).performClick()

        val today = app.data.repository.DateRepository.dayToDate(graph.dateRepository.getCurrentDayNumber())
        waitFor { runBlocking { runCatching { graph.waterRepository.observeGoalAtDate(today).first().waterGoal }.getOrNull() } == 80 * WaterUnit.OZ.ml }
        assertEquals(80 * WaterUnit.OZ.ml, runBlocking { graph.waterRepository.observeGoalAtDate(today).first().waterGoal }, 0.01f)
    }
}
