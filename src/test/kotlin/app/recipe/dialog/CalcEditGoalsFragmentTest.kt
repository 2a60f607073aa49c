package app.recipe.dialog

import android.widget.TextView
import app.drawer2.LegacyRootFragment
import app.usecase.GoalsForDateUseCase
import app.usecase.SelectionResult
import app.water.ComposeTaps
import com.google.android.material.navigation.NavigationView
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The drawer's "edit goals": a calorie step shows at once; advanced goals, confirmed in their
 * dialog, let the calories follow a fat step; Save stores both for the day and returns home.
 */
@RunWith(RobolectricTestRunner::class)
class CalcEditGoalsFragmentTest {
    @After
    fun forgetThePlan() = ComposeTaps.freshDatabase()

    @Test
    fun stepsAndAdvancedBoundsAreSaved() {
        ComposeTaps.startedPlan()
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.root_container)
        TestViews.waitFor { shown() is LegacyRootFragment }
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.drawer_menu_edit_goals, 0)
        fun calories() = activity.findViewById<TextView>(R.id.txv_cal_daily_collapsed)?.text?.toString()?.toIntOrNull()
        TestViews.waitFor { shown() is CalcEditGoalsFragment && calories() != null }
        val start = calories()!!

        activity.findViewById<android.view.View>(R.id.bttn_add_calories).performClick()
        TestViews.waitFor { calories() == start + 10 }
        activity.findViewById<android.widget.CheckBox>(R.id.tv_advanced).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_ok).performClick()
        TestViews.waitFor { activity.findViewById<android.widget.CheckBox>(R.id.tv_advanced).isChecked }
        activity.findViewById<android.view.View>(R.id.bttn_add_fat).performClick()
        TestViews.waitFor { calories() == start + 19 } // 1 g of fat is 9 kcal
        assertEquals(start + 19, calories())

        activity.findViewById<android.view.View>(R.id.bttn_start_diet).performClick()
        TestViews.waitFor { shown() is LegacyRootFragment }
        val graph = KetoDietTrackerApp.mainComponent
        val saved = runBlocking(kotlinx.coroutines.Dispatchers.IO) { GoalsForDateUseCase(graph.dateRepository, graph.entryDataSource).execute(SelectionResult.Empty).getOrThrow()!! }
        assertEquals(start + 19f, saved.caloriesGoal, 1f)
        assertTrue(saved.isAdvanced == true)
    }
}
