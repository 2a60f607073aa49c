/*
 * Tests the personal plan screen, built from answers written straight into the calculator cache
 * rather than answered on screen. The plan helper wipes the database, marks user data and saves
 * the answers. It then builds the root activity and sends the onboarding event to reach the plan,
 * and waits until its buttons and carbs figure appear. The tests compare the shown grams with
 * basicBounds computed from the same answers. They also tap the net-carbs switch, Edit goals and
 * Start diet, and read back the goals stored for the current day through GoalsForDateUseCase.
 */
package app.calculator

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import app.calculator.cache.CalculatorCacheModel
import app.drawer2.LegacyRootFragment
import app.goals2.basicBounds
import app.nutrition.ActivityLevel
import app.nutrition.Gender
import app.nutrition.GoalType
import app.recipe.dialog.CalcEditGoalsFragment
import app.usecase.GoalsForDateUseCase
import app.usecase.MarkUserDataUseCase
import app.usecase.SaveCachedStateUseCase
import app.usecase.SelectionResult
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import kotlin.math.roundToInt
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/**
 * The personal plan shows the daily goals calculated from the questionnaire's answers; its switch
 * stores net-carbs counting, Edit goals opens the goals editor, Start diet stores the goals and
 * opens the main screen; the editor's own Start stores the goals edited there, also when tapped
 * right after the edit.
 */
@RunWith(RobolectricTestRunner::class)
class CalcPlanFragmentTest {
    /**
     * Runs after each test, so the stored plan and goals do not reach the next test.
     */
    @After
    fun forgetThePlan() = ComposeTaps.freshDatabase()

    @Test
    fun planShowsTheCalculatedDailyGoals() {
        val (answers, activity) = plan()
        val graph = KetoDietTrackerApp.mainComponent
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.root_container)
        fun text(id: Int) = activity.findViewById<TextView>(id)?.text?.toString()
        fun buttonsShown() = shown() is CalcPlanFragment && activity.findViewById<View>(R.id.layout_buttons).visibility == View.VISIBLE

        // The expected goals come from the same function applied to the cached metrics, so the
        // test follows the calculation instead of fixed figures.
        val goals = answers.metrics!!.basicBounds(answers.metricsDetails!!).second
        assertEquals("${goals.carbohydrate.toGrams().roundToInt()}g", text(R.id.txv_carbs_grams))
        assertEquals("${goals.fat.toGrams().roundToInt()}g", text(R.id.txv_fat_grams))
        assertEquals("${goals.protein.toGrams().roundToInt()}g", text(R.id.txv_protein_grams))
        // The greeting carries the name stored in the cached answers.
        assertEquals("Ann, here is your keto plan", text(R.id.description))

        // Losing weight, the curve starts at today's 80 kg, in pounds (the US locale's unit), and ends three weeks on.
        // Its end weight (3 lb less) is shown when the curve's animation ends, which needs a shown window: Robolectric's
        // stays hidden (ViewRootImpl.mAppVisible false), so it is not asserted here.
        assertEquals("176 lbs", text(R.id.weightStartHigh))
        // Twenty-one days from now, formatted the way the end-day label is, without a year.
        val endDay = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 21) }.timeInMillis
        assertEquals(DateUtils.formatDateTime(activity, endDay, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR), text(R.id.tvEndDay))

        // Net carbs are counted until the switch is turned off; the drawer then shows it off.
        activity.findViewById<View>(R.id.swt_count_net_carbs).performClick()
        // The drawer state is read from the app component's calendar view model, not from the plan
        // screen.
        fun countNetCarbs() = graph.calendarViewModel().drawerState.value!!.countNetCarbs
        TestViews.waitFor { !countNetCarbs() }
        assertFalse(countNetCarbs())

        activity.findViewById<View>(R.id.bttn_edit_goals).performClick()
        TestViews.waitFor { shown() is CalcEditGoalsFragment }
        assertTrue(shown().toString(), shown() is CalcEditGoalsFragment)
        // Back from the editor returns to the plan, which is then awaited with its buttons
        // showing.
        activity.onBackPressedDispatcher.onBackPressed()
        TestViews.waitFor { buttonsShown() }

        activity.findViewById<View>(R.id.bttn_start_diet).performClick()
        TestViews.waitFor { shown() is LegacyRootFragment }
        assertTrue(shown().toString(), shown() is LegacyRootFragment)
        // Reads the goals stored for the current day on the IO dispatcher. getOrThrow and the
        // non-null assertion fail the test if none were saved.
        val saved = runBlocking(kotlinx.coroutines.Dispatchers.IO) { GoalsForDateUseCase(graph.dateRepository, graph.entryDataSource).execute(SelectionResult.Empty).getOrThrow()!! }
        // A one-kilocalorie tolerance absorbs rounding between the computed goal and the stored
        // value.
        assertEquals(goals.calories.value, saved.caloriesGoal, 1f)
    }

    @Test
    fun goalsEditedFromThePlanAreStoredAndTheDietStarts() {
        val (answers, activity) = plan()
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.root_container)
        activity.findViewById<View>(R.id.bttn_edit_goals).performClick()
        fun editor() = (shown() as? CalcEditGoalsFragment)?.view
        fun calories() = editor()?.findViewById<TextView>(R.id.txv_cal_daily_collapsed)?.text?.toString()?.toIntOrNull()
        TestViews.waitFor { calories() != null }
        val start = calories()!!
        // The editor opens on the calories the plan computed, rounded to whole kilocalories.
        assertEquals(answers.metrics!!.basicBounds(answers.metricsDetails!!).second.calories.value.roundToInt(), start)

        // During onboarding the editor's button starts the diet with the edited goals, also when tapped at once after
        // the edit: Start's save must not overtake the step's cache write (it did in about two runs of five before both
        // were queued on one thread).
        editor()!!.findViewById<View>(R.id.bttn_add_calories).performClick()
        editor()!!.findViewById<View>(R.id.bttn_start_diet).performClick()
        TestViews.waitFor { shown() is LegacyRootFragment }
        assertTrue(shown().toString(), shown() is LegacyRootFragment)
        val graph = KetoDietTrackerApp.mainComponent
        val saved = runBlocking(kotlinx.coroutines.Dispatchers.IO) { GoalsForDateUseCase(graph.dateRepository, graph.entryDataSource).execute(SelectionResult.Empty).getOrThrow()!! }
        // One tap on add raises the calories by 10, so the stored goal is the starting value plus
        // 10.
        assertEquals(start + 10f, saved.caloriesGoal, 1f)
    }

    @Test
    fun aMaintainPlanHidesTheCurveAndItsDays() {
        // With MAINTAIN the weight does not change, and the curve and its days are hidden.
        val (_, activity) = plan(GoalType.MAINTAIN)
        for (id in listOf(R.id.animationView, R.id.tvStartDay, R.id.tvEndDay)) {
            assertEquals(View.GONE, activity.findViewById<View>(id).visibility)
        }
    }

    /** A new user's app with the questionnaire answered, on the personal plan with its buttons shown; the answers and the app. */
    private fun plan(goal: GoalType = GoalType.LOSE): Pair<CalculatorCacheModel, KetoRootActivity> {
        // The database is wiped here as well as after each test, so the first test also starts
        // from an empty store.
        ComposeTaps.freshDatabase()
        // The answers as the questionnaire leaves them in the calculator cache: 80 kg, 25 % fat,
        // sedentary, losing weight unless [goal] says otherwise.
        val answers = CalculatorCacheModel(
            false, null, null, Gender.MALE, 30, 180f, "Ann", 80f, 75f, goal, 25f,
            ActivityLevel.SEDENTARY, null, null, null, null, true,
        )
        val graph = KetoDietTrackerApp.mainComponent
        // Both use cases finish before the activity is built, so the app starts with user data
        // marked and the answers already cached.
        runBlocking {
            MarkUserDataUseCase(graph.stateRepository).execute()
            SaveCachedStateUseCase(graph.stateRepository).execute(SaveCachedStateUseCase.Params(answers)).getOrThrow()
        }
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.root_container)
        TestViews.waitFor { shown()?.view != null }
        // "Building your plan" ends so (CalcPlanGeneratorFragmentTest walks there from the start).
        activity.entryViewModel().sendEvent(EntryEvent.OpenOnboarding)
        fun text(id: Int) = activity.findViewById<TextView>(id)?.text?.toString()
        fun buttonsShown() = shown() is CalcPlanFragment && activity.findViewById<View>(R.id.layout_buttons).visibility == View.VISIBLE
        // The carbs label fills in after the buttons show, so both are awaited.
        TestViews.waitFor { buttonsShown() && !text(R.id.txv_carbs_grams).isNullOrEmpty() }

        return answers to activity
    }
}
