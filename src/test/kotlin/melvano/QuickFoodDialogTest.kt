package melvano

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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

    @Test
    fun typedQuickFoodSavedFromTheSheetIsStoredAndLoggedToTheMeal() {
        val (started, screen) = ComposeTaps.startedHome()
        app = started
        val activity = started.get()
        ComposeTaps.searchInSelector(screen, "Lunch", null)

        // The search line's plus opens the quick-food sheet.
        activity.window.decorView.shown(R.id.ib_add_meal_manually)!!.performClick()
        fun sheet() = activity.supportFragmentManager.all().filterIsInstance<MelvaNoDialogFragment>().firstOrNull()?.view
        // The unit template in place: the eaten amount shows its default.
        ComposeTaps.waitFor { sheet()?.findViewById<EditText>(R.id.et_quick_food_count)?.text?.isNotEmpty() == true }
        // 50 g eaten, 250 kcal and 10 g carbs for it, typed one field at a time.
        for ((id, text) in listOf(R.id.et_quick_food_name to "Trail mix", R.id.et_quick_food_count to "50", R.id.et_cal_r to "250", R.id.et_carbs_or_net_carbs_r to "10")) {
            sheet()!!.findViewById<EditText>(id).setText(text)
            TestViews.idle(300)
        }
        sheet()!!.findViewById<View>(R.id.btn_save_quick_food).performClick()

        val graph = KetoDietTrackerApp.mainComponent.graph
        fun logged() = runBlocking(Dispatchers.IO) { graph.consumedItemRepository.observeConsumedOnDay(graph.dateRepository.getCurrentDayNumber()).first() }
        ComposeTaps.waitFor { logged().isNotEmpty() }
        val entry = logged().single()
        assertEquals(listOf("Trail mix" to MealBreakdown.LUNCH), listOf(entry.consumable.name to entry.dailyBreakdown))
        assertEquals(50f, entry.servingAmount)
        // Stored per gram: 250 kcal and 10 g carbs over the 50 g eaten.
        val facts = entry.toModel().nutritionFacts!!
        assertEquals(250f, facts.calories / facts.numberOfUnits * entry.servingAmount, 0.01f)
        assertEquals(10f, facts.carbohydrate / facts.numberOfUnits * entry.servingAmount, 0.01f)
    }
}
