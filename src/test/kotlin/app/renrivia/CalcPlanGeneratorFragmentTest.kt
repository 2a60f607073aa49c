/*
 * Walks the app from a saved calculator state to the personal plan. It stores answers that leave a
 * first start on the last step of screen set 2, then starts the root activity and continues the
 * unfinished calculator. One Next opens the plan generator, the test answers its two poll dialogs,
 * and then it reads the poll answers back from the state repository. Every UI step is awaited with
 * TestViews.waitFor, because fragments, dialogs and data loads arrive asynchronously. answerPoll
 * sits in the companion object so other tests can answer the same dialogs.
 */
package app.renrivia

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import app.calc.UnfinishedCalcFragment
import app.calc2.ScreenSet
import app.calculator.CalcPlanFragment
import app.calculator.cache.CalculatorCacheModel
import app.nutrition.ActivityLevel
import app.nutrition.Gender
import app.nutrition.GoalType
import app.usecase.GetUserDataUseCase
import app.usecase.MarkUserDataUseCase
import app.usecase.SaveCachedStateUseCase
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The calculator's last Next opens "Building your plan": its two polls, answered as its steps
 * come to them, are stored, and the personal plan follows.
 */
@RunWith(RobolectricTestRunner::class)
class CalcPlanGeneratorFragmentTest {
    @Test
    fun pollsAreStoredAndThePlanFollows() {
        // A running server and a fresh database keep data from earlier tests out of this flow.
        keto.server.KetoServer.ensureStarted()
        ComposeTaps.freshDatabase()
        // A first start left on the last step of set 2 (the set the start offers to continue).
        val graph = KetoDietTrackerApp.mainComponent.graph
        val answers = CalculatorCacheModel(
            false, ScreenSet.ScreenSet2, null, Gender.MALE, 30, 180f, "Ann", 80f, 75f, GoalType.LOSE, 25f,
            ActivityLevel.SEDENTARY, null, null, null, null, true,
        )
        // The user data is marked before the cached answers are saved. getOrThrow makes a failed
        // save fail the test here rather than as a wait that times out later.
        runBlocking {
            MarkUserDataUseCase(graph.stateRepository).execute()
            SaveCachedStateUseCase(graph.stateRepository).execute(SaveCachedStateUseCase.Params(answers)).getOrThrow()
        }
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        // Asks the container each time it is called, because the fragment there is replaced as the
        // flow moves on.
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.root_container)
        // Waiting for the view as well as the fragment keeps the click from running before
        // bttn_continue exists.
        TestViews.waitFor { shown() is UnfinishedCalcFragment && shown()!!.view != null }
        activity.findViewById<android.view.View>(R.id.bttn_continue).performClick()
        // The last step shows once the answers are read; one Next ends the questionnaire.
        TestViews.waitFor { "Ann" in TestViews.viewTexts(activity.window.decorView) }
        activity.findViewById<Button>(R.id.btn_next).performClick()
        TestViews.waitFor { shown() is CalcPlanGeneratorFragment }
        // The shown fragment's toString is the failure message, so a failure names the screen that
        // appeared instead.
        assertTrue(shown().toString(), shown() is CalcPlanGeneratorFragment)

        // The meal-time poll comes first and the keto poll second. answerPoll waits for each
        // question's text, so the wrong order would time out.
        answerPoll(activity, R.string.calculator_calculating_questions_mealTime, "Yes")
        answerPoll(activity, R.string.calculator_calculating_questions_keto, activity.getString(R.string.calculator_calculating_questions_keto_basic))

        TestViews.waitFor { shown() is CalcPlanFragment }
        assertTrue(shown().toString(), shown() is CalcPlanFragment)
        val polls = runBlocking { GetUserDataUseCase(graph.stateRepository).execute().getOrThrow() }
        // The tapped labels are stored as the answer codes YES and BASIC under their poll names,
        // in the order they were asked.
        assertEquals(listOf("MealTime" to "YES", "KnowKeto" to "BASIC"), polls.map { it.name to it.answer })
    }

    companion object {
        /** Once "Building your plan" asks [question] in its dialog, taps the answer [label]. */
        fun answerPoll(activity: Activity, question: Int, label: String) {
            val asked = activity.getString(question)
            // Matches the latest dialog only while it is showing and its label is this question,
            // so a dialog from the previous poll is not answered again.
            TestViews.waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<TextView>(R.id.text_label).text.toString() == asked } == true }
            // Each child of layout_answers holds one btn_answer. first throws
            // NoSuchElementException if no button has the label.
            ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.layout_answers).children
                .map { it.findViewById<Button>(R.id.btn_answer) }.first { it.text.toString() == label }.performClick()
        }
    }
}
