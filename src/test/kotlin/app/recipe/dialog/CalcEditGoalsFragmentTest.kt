package app.recipe.dialog

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.drawer2.LegacyRootFragment
import app.goals2.basicBounds
import app.usecase.GoalsForDateUseCase
import app.usecase.SelectionResult
import app.water.ComposeTaps
import com.google.android.material.navigation.NavigationView
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainViewModel
import kotlin.math.roundToInt
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The drawer's "edit goals": a calorie step shows at once; advanced goals, confirmed in their
 * dialog, let the calories follow a fat step; Save stores both for the day and returns home, whose
 * rings show the new calories.
 * Steps stop at the calorie bound, and Reset brings back the day's goals.
 */
@RunWith(RobolectricTestRunner::class)
class CalcEditGoalsFragmentTest {
    private var app: ActivityController<KetoRootActivity>? = null
    private val activity get() = app!!.get()

    /** Home is closed and the looper run out, as in HomeHeaderTest, before the plan is forgotten. */
    @After
    fun forgetThePlan() {
        app?.destroy()
        TestViews.idle()
        ComposeTaps.freshDatabase()
    }

    @Test
    fun stepsAndAdvancedBoundsAreSaved() {
        ComposeTaps.startedPlan()
        val start = editor()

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
        // Home's rings, from the main screen's own view model (activity-scoped), follow the new goal.
        val rings = ViewModelProvider(activity)[MainViewModel::class.java]
        TestViews.waitFor { rings.states.value?.diagram?.goal?.calories?.value?.roundToInt() == start + 19 }
        assertEquals(start + 19, rings.states.value?.diagram?.goal?.calories?.value?.roundToInt())
    }

    @Test
    fun stepsStopAtTheCalorieBoundAndResetBringsTheGoalsBack() {
        val answers = ComposeTaps.startedPlan()
        val start = editor()
        val lowest = answers.metrics!!.basicBounds(answers.metricsDetails!!).first.getUpperRange().range.start

        // Twenty steps of 10 kcal go past the bound (70 % of the day's energy); the looper runs between taps, as between a user's.
        repeat(20) { activity.findViewById<android.view.View>(R.id.bttn_subt_calories).performClick(); TestViews.idle(100) }
        TestViews.waitFor { calories() == lowest.roundToInt() }
        assertEquals(lowest.roundToInt(), calories())

        activity.findViewById<android.view.View>(R.id.bttn_reset).performClick()
        TestViews.waitFor { calories() == start }
        assertEquals(start, calories())
    }

    private fun shown() = activity.supportFragmentManager.findFragmentById(R.id.root_container)

    private fun calories() = activity.findViewById<TextView>(R.id.txv_cal_daily_collapsed)?.text?.toString()?.toIntOrNull()

    /** The app started on home, its drawer's "edit goals" tapped; answers the calories the editor shows. */
    private fun editor(): Int {
        app = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
        TestViews.waitFor { shown() is LegacyRootFragment }
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.drawer_menu_edit_goals, 0)
        TestViews.waitFor { shown() is CalcEditGoalsFragment && calories() != null }
        return calories()!!
    }
}
