/*
 * Drives the goal editor reached from the home drawer and checks its arithmetic through what it
 * shows and what it stores. Each test starts a finished plan, opens the editor with editor(), and
 * acts on buttons, sliders and the advanced checkbox. It then reads the shown calories and grams,
 * or saves and reads the day's goals back through the goals use case. Goals are held in kcal; the
 * screen shows carbs and protein in grams at 4 kcal each and fat at 9. The @After step destroys
 * the activity before the database is replaced.
 */
package app.recipe.dialog

import android.view.accessibility.AccessibilityNodeInfo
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
 * Steps stop at the calorie bound, and Reset brings back the day's goals. A protein slide is saved
 * with fat taking the difference, carbs stop at the basic bound, and the net-carbs switch is stored.
 * Advanced unticked pulls the goals back inside the basic bounds; a calorie slide moves fat, a fat
 * slide the calories.
 */
@RunWith(RobolectricTestRunner::class)
class CalcEditGoalsFragmentTest {
    /**
     * Null until editor() builds the activity, so the cleanup only destroys one that was started.
     */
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
        // The plan is set up before editor() starts the activity.
        ComposeTaps.startedPlan()
        val start = editor()

        activity.findViewById<android.view.View>(R.id.bttn_add_calories).performClick()
        // One calorie step adds 10 kcal to the shown goal.
        TestViews.waitFor { calories() == start + 10 }
        activity.findViewById<android.widget.CheckBox>(R.id.tv_advanced).performClick()
        // Ticking advanced opens a confirmation dialog; its OK is what turns the mode on, as the
        // wait below checks.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_ok).performClick()
        TestViews.waitFor { activity.findViewById<android.widget.CheckBox>(R.id.tv_advanced).isChecked }
        activity.findViewById<android.view.View>(R.id.bttn_add_fat).performClick()
        TestViews.waitFor { calories() == start + 19 } // 1 g of fat is 9 kcal
        assertEquals(start + 19, calories())

        activity.findViewById<android.view.View>(R.id.bttn_start_diet).performClick()
        TestViews.waitFor { shown() is LegacyRootFragment }
        val graph = KetoDietTrackerApp.mainComponent
        // Reads back the day's stored goals; getOrThrow and !! make a failed or empty read fail
        // the test.
        val saved = runBlocking(kotlinx.coroutines.Dispatchers.IO) { GoalsForDateUseCase(graph.dateRepository, graph.entryDataSource).execute(SelectionResult.Empty).getOrThrow()!! }
        // A 1 kcal tolerance covers the stored float goal against the rounded screen value.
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
        // The lowest calories the basic bounds allow, computed from the plan's own answers.
        val lowest = answers.metrics!!.basicBounds(answers.metricsDetails!!).first.getUpperRange().range.start

        // Twenty steps of 10 kcal go past the bound (70 % of the day's energy); the looper runs between taps, as between a user's.
        repeat(20) { activity.findViewById<android.view.View>(R.id.bttn_subt_calories).performClick(); TestViews.idle(100) }
        // Clamped steps end exactly on the rounded bound, not on a multiple of 10 past it.
        TestViews.waitFor { calories() == lowest.roundToInt() }
        assertEquals(lowest.roundToInt(), calories())

        activity.findViewById<android.view.View>(R.id.bttn_reset).performClick()
        // Reset returns the shown calories to the value editor() first read.
        TestViews.waitFor { calories() == start }
        assertEquals(start, calories())
    }

    @Test
    fun aProteinSlideIsSavedAndFatTakesTheDifference() {
        val answers = ComposeTaps.startedPlan()
        editor()
        val before = stored()
        val range = answers.metrics!!.carbRange.range // the basic protein range

        // Three quarters along the slider, set as accessibility services set it; calories and carbs stay.
        slide(R.id.sbr_protein, 75)
        // The expected protein in kcal. The collapsed text shows it in grams at 4 kcal each: a 300
        // to 500 kcal range gives 450 kcal, or 112.5 g, shown as 113 g.
        val protein = range.start + (range.endInclusive - range.start) * 0.75f
        TestViews.waitFor { text(R.id.txv_protein_daily_collapsed) == "${(protein / 4).roundToInt()} g" }
        activity.findViewById<android.view.View>(R.id.bttn_start_diet).performClick()
        TestViews.waitFor { shown() is LegacyRootFragment }
        val saved = stored()
        assertEquals(protein, saved.proteinGoal, 1f)
        assertEquals(before.caloriesGoal, saved.caloriesGoal, 1f)
        assertEquals(before.carbsGoal, saved.carbsGoal, 1f)
        // Fat is the remainder in kcal: the kept calories less the new protein and the kept carbs.
        assertEquals(before.caloriesGoal - protein - before.carbsGoal, saved.fatGoal, 1f)
    }

    @Test
    fun carbsStopAtTheBasicBound() {
        ComposeTaps.startedPlan()
        val start = editor()

        // The carbs slider ends at the basic bound, 200 kcal (50 g); a step up stays there.
        slide(R.id.sbr_carbs, 100)
        TestViews.waitFor { text(R.id.txv_carbs_daily_collapsed) == "50 g" }
        activity.findViewById<android.view.View>(R.id.bttn_add_carbs).performClick()
        TestViews.idle()
        assertEquals("50 g", text(R.id.txv_carbs_daily_collapsed))
        // Carbs clamped at the bound leave the shown calories at their start.
        assertEquals(start, calories())
    }

    @Test
    fun uncheckingAdvancedPullsTheGoalsBackInsideTheBasicBounds() {
        val answers = ComposeTaps.startedPlan()
        editor()
        val data = answers.metrics!!
        // The highest calories the basic bounds allow.
        val top = data.basicBounds(answers.metricsDetails!!).first.getUpperRange().range.endInclusive
        val proteinTop = data.carbRange.range.endInclusive // the basic protein range's end
        activity.findViewById<android.widget.CheckBox>(R.id.tv_advanced).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_ok).performClick()
        TestViews.waitFor { activity.findViewById<android.widget.CheckBox>(R.id.tv_advanced).isChecked }

        // Protein slid to the end of its advanced range, past the basic one; the calories follow it past theirs.
        slide(R.id.sbr_protein, 100)
        TestViews.waitFor { text(R.id.txv_protein_daily_collapsed) == "${(data.proteinRange.range.endInclusive / 4).roundToInt()} g" }
        assertTrue(calories()!! > top)
        // Unticking asks nothing: protein and calories come back to the basic ends, fat takes the rest.
        activity.findViewById<android.widget.CheckBox>(R.id.tv_advanced).performClick()
        TestViews.waitFor { calories() == top.roundToInt() }
        assertEquals("${(proteinTop / 4).roundToInt()} g", text(R.id.txv_protein_daily_collapsed))
        activity.findViewById<android.view.View>(R.id.bttn_start_diet).performClick()
        TestViews.waitFor { shown() is LegacyRootFragment }
        val saved = stored()
        assertEquals(false, saved.isAdvanced)
        assertEquals(top, saved.caloriesGoal, 1f)
        assertEquals(proteinTop, saved.proteinGoal, 1f)
        // The stored fat is what remains of the top after protein and carbs, all in kcal.
        assertEquals(top - proteinTop - saved.carbsGoal, saved.fatGoal, 1f)
    }

    @Test
    fun theCalorieSliderMovesFatAndTheFatSliderMovesTheCalories() {
        val answers = ComposeTaps.startedPlan()
        editor()
        val before = stored()
        val range = answers.metrics!!.basicBounds(answers.metricsDetails!!).first.getUpperRange().range
        // Parses texts such as "42 g" into grams; it throws if a text is missing or not of that
        // form.
        fun grams(id: Int) = text(id)!!.removeSuffix(" g").toInt()
        val carbs = grams(R.id.txv_carbs_daily_collapsed)
        val protein = grams(R.id.txv_protein_daily_collapsed)

        // Half way along the calorie slider: fat takes the change, carbs and protein stay.
        slide(R.id.sbr_cal, 50)
        // Progress 50 is expected at the middle of the basic calorie range.
        val half = range.start + (range.endInclusive - range.start) * 0.5f
        TestViews.waitFor { calories() == half.roundToInt() }
        // Fat grams follow from what the new calories leave after the stored carbs and protein, at
        // 9 kcal a gram.
        assertEquals(((half - before.carbsGoal - before.proteinGoal) / 9).roundToInt(), grams(R.id.txv_fat_daily_collapsed))
        assertEquals(carbs, grams(R.id.txv_carbs_daily_collapsed))
        assertEquals(protein, grams(R.id.txv_protein_daily_collapsed))

        // The fat slider's end is the fat that fills the calories' upper bound, which the calories follow to.
        slide(R.id.sbr_fat, 100)
        TestViews.waitFor { calories() == range.endInclusive.roundToInt() }
        assertEquals(range.endInclusive.roundToInt(), calories())
        assertEquals(((range.endInclusive - before.carbsGoal - before.proteinGoal) / 9).roundToInt(), grams(R.id.txv_fat_daily_collapsed))
        assertEquals(carbs, grams(R.id.txv_carbs_daily_collapsed))
    }

    @Test
    fun theNetCarbsSwitchIsStored() {
        ComposeTaps.startedPlan()
        editor()
        // The switch's stored value is read from the calendar view model's drawer state.
        fun stored() = KetoDietTrackerApp.mainComponent.calendarViewModel().drawerState.value!!.countNetCarbs
        val before = stored()

        activity.findViewById<android.view.View>(R.id.swt_count_net_carbs).performClick()
        TestViews.waitFor { stored() != before }
        assertEquals(!before, stored())
        // The label follows the switch: it reads Net carbs when net carbs are counted and Carbs
        // otherwise.
        assertEquals(if (before) "Carbs" else "Net carbs", text(R.id.txv_carbs_label))
    }

    /**
     * The fragment in the root container tells which screen the activity shows.
     */
    private fun shown() = activity.supportFragmentManager.findFragmentById(R.id.root_container)

    /**
     * Null while the editor's calorie view is absent or its text isn't a whole number, which the
     * waits rely on.
     */
    private fun calories() = activity.findViewById<TextView>(R.id.txv_cal_daily_collapsed)?.text?.toString()?.toIntOrNull()

    private fun text(id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    /**
     * The day's goals as the same use case reads them, on the IO dispatcher, blocking until they
     * are read.
     */
    private fun stored() = KetoDietTrackerApp.mainComponent.let { graph ->
        runBlocking(kotlinx.coroutines.Dispatchers.IO) { GoalsForDateUseCase(graph.dateRepository, graph.entryDataSource).execute(SelectionResult.Empty).getOrThrow()!! }
    }

    /** Moves a slider to [progress] of its 100 through its accessibility action, as a user's drag reports it (fromUser). */
    private fun slide(id: Int, progress: Int) {
        // The argument carries the progress value for the set-progress accessibility action.
        val args = android.os.Bundle().apply { putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, progress.toFloat()) }
        // assertTrue fails the test if the slider doesn't handle the action.
        assertTrue(activity.findViewById<android.view.View>(id).performAccessibilityAction(android.R.id.accessibilityActionSetProgress, args))
    }

    /** The app started on home, its drawer's "edit goals" tapped; answers the calories the editor shows. */
    private fun editor(): Int {
        // setup runs the activity through create, start and resume and makes it visible.
        app = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
        TestViews.waitFor { shown() is LegacyRootFragment }
        // The drawer's edit goals item is triggered through the menu, without opening the drawer.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.drawer_menu_edit_goals, 0)
        // Waits until the editor is the shown fragment and its calorie text is a number.
        TestViews.waitFor { shown() is CalcEditGoalsFragment && calories() != null }
        return calories()!!
    }
}
