package melvano

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.food2.ConsumedWidgetFragment
import app.model.MealBreakdown
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The quick-food sheet in the started app, opened from the selector's search tab (the add button's Lunch). */
@RunWith(RobolectricTestRunner::class)
class QuickFoodDialogTest {
    private var app: ActivityController<KetoRootActivity>? = null

    @After
    fun close() {
        app?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        ComposeTaps.freshDatabase()
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun View.shown(id: Int): View? = if (this.id == id && isShown) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).shown(id) } }

    /** The started app's quick-food sheet, opened from the plus on the selector's search line for Lunch. */
    private fun openedSheet(): () -> View? {
        val (started, screen) = ComposeTaps.startedHome()
        app = started
        val activity = started.get()
        ComposeTaps.searchInSelector(screen, "Lunch", null)

        // The search line's plus opens the quick-food sheet.
        activity.window.decorView.shown(R.id.ib_add_meal_manually)!!.performClick()
        fun sheet() = activity.supportFragmentManager.all().filterIsInstance<QuickFoodDialogFragment>().firstOrNull()?.view
        // The unit template in place: the eaten amount shows its default.
        ComposeTaps.waitFor { sheet()?.findViewById<EditText>(R.id.et_quick_food_count)?.text?.isNotEmpty() == true }
        return ::sheet
    }

    /** Types [fields] (field id to text) one at a time, then taps Save; returns today's one logged entry. */
    private fun savedFrom(sheet: () -> View?, vararg fields: Pair<Int, String>): app.model.ConsumedDto {
        for ((id, text) in fields) {
            sheet()!!.findViewById<EditText>(id).setText(text)
            TestViews.idle(300)
        }
        sheet()!!.findViewById<View>(R.id.btn_save_quick_food).performClick()

        val graph = KetoDietTrackerApp.mainComponent.graph
        fun logged() = runBlocking(Dispatchers.IO) { graph.consumedItemRepository.observeConsumedOnDay(graph.dateRepository.getCurrentDayNumber()).first() }
        ComposeTaps.waitFor { logged().isNotEmpty() }
        return logged().single()
    }

    @Test
    @OptIn(ExperimentalComposeUiApi::class)
    fun typedQuickFoodSavedFromTheSheetIsStoredAndLoggedToTheMeal() {
        val sheet = openedSheet()
        // 50 g eaten, 250 kcal and 10 g carbs for it.
        val entry = savedFrom(sheet, R.id.et_quick_food_name to "Trail mix", R.id.et_quick_food_count to "50", R.id.et_cal_r to "250", R.id.et_carbs_or_net_carbs_r to "10")
        assertEquals(listOf("Trail mix" to MealBreakdown.LUNCH), listOf(entry.consumable.name to entry.dailyBreakdown))
        assertEquals(50f, entry.servingAmount)
        // Stored per gram: 250 kcal and 10 g carbs over the 50 g eaten.
        val facts = entry.toModel().nutritionFacts!!
        assertEquals(250f, facts.calories / facts.numberOfUnits * entry.servingAmount, 0.01f)
        assertEquals(10f, facts.carbohydrate / facts.numberOfUnits * entry.servingAmount, 0.01f)

        // Home's food card lists it. Robolectric draws no frames, and the views Compose hosts (the cards) are laid out on
        // one; its small screen leaves the card room for two rows, so the card's list is scrolled a row at a time.
        val activity = app!!.get()
        val list = activity.supportFragmentManager.all().filterIsInstance<ConsumedWidgetFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.rcv_consumed_list)
        // A frame's layout without its drawing (an icon of home, shown again as the sheet closes, has no size to draw in).
        fun roots(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) + ((v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList() ?: emptyList())
        fun frame() = roots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
        fun names() = list.children.mapNotNull { it.findViewById<TextView?>(R.id.txv_food_name)?.text?.toString() }.toList()
        ComposeTaps.waitFor {
            frame()
            (0 until list.adapter!!.itemCount).any { list.scrollToPosition(it); TestViews.idle(); frame(); "Trail mix" in names() }
        }
    }

    @Test
    fun labelValuesTypedPer100gAreLoggedScaledToTheAmountEaten() {
        val sheet = openedSheet()
        // "From the label": the label's amount and unit appear (the unit list filled); 100 g on the label with 200 kcal
        // and 20 g carbs, 50 g eaten.
        sheet()!!.findViewById<View>(R.id.bttn_enter_label_mode).performClick()
        ComposeTaps.waitFor { sheet()!!.findViewById<Spinner>(R.id.spn_quick_food_on_label).count > 0 }
        val entry = savedFrom(sheet, R.id.et_quick_food_name to "Granola", R.id.et_quick_food_count to "50", R.id.et_quick_food_count_on_label to "100",
            R.id.et_cal_label to "200", R.id.et_carbs_or_net_carbs_label to "20")
        assertEquals(listOf("Granola" to 50f), listOf(entry.consumable.name to entry.servingAmount))
        // Stored per gram (2 kcal, 0.2 g carbs), so the 50 g logged count 100 kcal and 10 g carbs.
        val facts = entry.toModel().nutritionFacts!!
        assertEquals(100f, facts.calories / facts.numberOfUnits * entry.servingAmount, 0.01f)
        assertEquals(10f, facts.carbohydrate / facts.numberOfUnits * entry.servingAmount, 0.01f)
    }

    @Test
    fun eachModeOffersTheButtonToTheOtherMode() {
        val sheet = openedSheet()
        fun shown(id: Int) = sheet()!!.shown(id) != null
        // Macros as eaten: only "From the label" is offered; tapped, the label's fields come with "Macros" in its place.
        ComposeTaps.waitFor { shown(R.id.et_cal_r) && shown(R.id.bttn_enter_label_mode) && !shown(R.id.bttn_enter_macros) }
        sheet()!!.findViewById<View>(R.id.bttn_enter_label_mode).performClick()
        ComposeTaps.waitFor { shown(R.id.et_cal_label) && shown(R.id.bttn_enter_macros) && !shown(R.id.bttn_enter_label_mode) }
    }
}
