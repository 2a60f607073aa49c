/*
 * Checks the water goal sheet end to end in Robolectric. The test stores a 2 l goal for today,
 * opens home with only the water card and goes through the card's menu to the goal sheet. The
 * sheet must first show the stored goal in the user's unit. Then a new value in ounces is typed
 * and saved, and the stored goal must be that value converted to millilitres. Fragments are found
 * by walking every nested fragment manager of the activity, because the menu and the sheet are
 * dialogs attached outside the card.
 */
package app.water.ui

import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.home.WidgetsListFragmentTest
import app.nutrition.Category
import app.water.ComposeTaps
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
import org.robolectric.RobolectricTestRunner

/** The water menu, from the water card on home: its "edit goal" opens the goal sheet with the day's goal in the user's unit (2 l as 67.6 oz); a goal typed there and saved is the day's goal. */
@RunWith(RobolectricTestRunner::class)
class WaterGoalSheetTest {

    @Test
    fun savedGoalIsTheDaysGoal() {
        freshDatabase()
        val graph = KetoDietTrackerApp.mainComponent
        // The day already has a goal (2 l), as the calculator leaves it.
        runBlocking { graph.waterRepository.updateEntry(WaterGoalDto(graph.dateRepository.dateFlow.first().dateTimeDayStart, 2000f)) }
        // Home is opened only after the goal is stored, so the sheet reads the 2 l goal rather
        // than an empty day.
        val list = WidgetsListFragmentTest.openHome(listOf(Category.WATER))
        // Walks the fragment tree depth first, each fragment followed by its child manager's
        // fragments.
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        fun fragments() = list.requireActivity().supportFragmentManager.all()
        val card = list.childFragmentManager.fragments.single().requireView()
        // The "8 oz" glass label shows that the card has composed, so its menu can be tapped.
        waitFor { "8 oz" in TestViews.composeTexts(card) }
        ComposeTaps.tapMenu(card)
        waitFor { fragments().any { it is WaterMenuDialog && it.view != null } }
        // The menu row's click opens the goal sheet, a separate dialog found through the same
        // fragment walk.
        fragments().filterIsInstance<WaterMenuDialog>().single().requireView().findViewById<android.view.View>(R.id.ll_edit_water_goal).performClick()
        waitFor { fragments().any { it is WaterGoalDialog && it.view != null } }
        val sheet = fragments().filterIsInstance<WaterGoalDialog>().single().requireView()

        // 2000 ml shown in ounces is about 67.63, and the field shows it with one decimal: "67.6".
        waitFor { sheet.findViewById<EditText>(R.id.et_goal).text.toString() == "67.6" }
        sheet.findViewById<EditText>(R.id.et_goal).setText("80")
        // Lets pending main-thread work run after the text change, before Save reads the field.
        TestViews.idle()
        sheet.findViewById<android.view.View>(R.id.btn_save).performClick()

        // Today is rebuilt from the current day number, the same day key the goal was stored
        // under.
        val today = app.data.repository.DateRepository.dayToDate(graph.dateRepository.getCurrentDayNumber())
        // Polls until the stored goal is 80 × WaterUnit.OZ.ml. A read that throws counts as not
        // there yet, rather than failing the test.
        waitFor { runBlocking { runCatching { graph.waterRepository.observeGoalAtDate(today).first().waterGoal }.getOrNull() } == 80 * WaterUnit.OZ.ml }
        // The assert repeats the read with a tolerance of 0.01 so that a failure reports the
        // stored value.
        assertEquals(80 * WaterUnit.OZ.ml, runBlocking { graph.waterRepository.observeGoalAtDate(today).first().waterGoal }, 0.01f)
    }
}
