package app.calculator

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

/**
 * The personal plan shows the daily goals calculated from the questionnaire's answers; its switch
 * stores net-carbs counting, Edit goals opens the goals editor, Start diet stores the goals and
 * opens the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class CalcPlanFragmentTest {
    @After
    fun forgetThePlan() = ComposeTaps.freshDatabase()

    @Test
    fun planShowsTheCalculatedDailyGoals() {
        ComposeTaps.freshDatabase()
        // The answers as the questionnaire leaves them in the calculator cache: 80 kg, 25 % fat,
        // sedentary, losing weight.
        val answers = CalculatorCacheModel(
            false, null, null, Gender.MALE, 30, 180f, "Ann", 80f, 75f, GoalType.LOSE, 25f,
            ActivityLevel.SEDENTARY, null, null, null, null, true,
        )
        val graph = KetoDietTrackerApp.mainComponent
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
        TestViews.waitFor { buttonsShown() && !text(R.id.txv_carbs_grams).isNullOrEmpty() }

        val goals = answers.metrics!!.basicBounds(answers.metricsDetails!!).second
        assertEquals("${goals.carbohydrate.toGrams().roundToInt()}g", text(R.id.txv_carbs_grams))
        assertEquals("${goals.fat.toGrams().roundToInt()}g", text(R.id.txv_fat_grams))
        assertEquals("${goals.protein.toGrams().roundToInt()}g", text(R.id.txv_protein_grams))
        assertEquals("Ann, here is your keto plan", text(R.id.description))

        // Net carbs are counted until the switch is turned off; the drawer then shows it off.
        activity.findViewById<View>(R.id.swt_count_net_carbs).performClick()
        fun countNetCarbs() = graph.calendarViewModel().drawerState.value!!.countNetCarbs
        TestViews.waitFor { !countNetCarbs() }
        assertFalse(countNetCarbs())

        activity.findViewById<View>(R.id.bttn_edit_goals).performClick()
        TestViews.waitFor { shown() is CalcEditGoalsFragment }
        assertTrue(shown().toString(), shown() is CalcEditGoalsFragment)
        activity.onBackPressedDispatcher.onBackPressed()
        TestViews.waitFor { buttonsShown() }

        activity.findViewById<View>(R.id.bttn_start_diet).performClick()
        TestViews.waitFor { shown() is LegacyRootFragment }
        assertTrue(shown().toString(), shown() is LegacyRootFragment)
        val saved = runBlocking(kotlinx.coroutines.Dispatchers.IO) { GoalsForDateUseCase(graph.dateRepository, graph.entryDataSource).execute(SelectionResult.Empty).getOrThrow()!! }
        assertEquals(goals.calories.value, saved.caloriesGoal, 1f)
    }
}
