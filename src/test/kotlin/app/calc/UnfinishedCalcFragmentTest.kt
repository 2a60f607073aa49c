/*
 * Puts a user halfway through the calculator and checks both answers on the resume prompt. The
 * backend is started and the database reset. Then the user is marked, and a cached state with
 * screen set 2, female gender and a lose goal is saved. stepAfter builds a fresh root activity,
 * waits for the prompt, taps one button, returns the step the calculator container shows, and
 * destroys that activity. The restart run waits for the prompt again, so it relies on continue
 * leaving the saved state in place.
 */
package app.calc

import app.calc2.CalcContainerFragment
import app.calc2.ScreenSet
import app.calculator.cache.CalculatorCacheModel
import app.calculator.ui.CalcGoalFragment
import app.calculator.ui.GenderFragment
import app.nutrition.Gender
import app.nutrition.GoalType
import app.usecase.MarkUserDataUseCase
import app.usecase.SaveCachedStateUseCase
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A user who left the calculator half-way (onboarding seen, gender and goal answered) is asked on
 * start whether to go on: continue opens the last answered step, restart the first one.
 */
@RunWith(RobolectricTestRunner::class)
class UnfinishedCalcFragmentTest {
    @Test
    fun continueGoesOnAtTheSavedStepAndRestartAtTheFirst() {
        keto.server.KetoServer.ensureStarted()
        app.water.ComposeTaps.freshDatabase()
        val repository = KetoDietTrackerApp.mainComponent.graph.stateRepository
        val halfWay = CalculatorCacheModel(
            false, ScreenSet.ScreenSet2, null, Gender.FEMALE, null, null, null, null, null, GoalType.LOSE,
            null, null, null, null, null, null, true,
        )
        // Blocks the test until both use cases have finished; getOrThrow turns a failed save into
        // an immediate test failure.
        runBlocking {
            MarkUserDataUseCase(repository).execute()
            SaveCachedStateUseCase(repository).execute(SaveCachedStateUseCase.Params(halfWay)).getOrThrow()
        }

        fun stepAfter(button: Int): Any? {
            // Each call builds its own activity, so the two runs never share a fragment stack.
            val controller = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
            val activity = controller.get()
            fun shown() = activity.supportFragmentManager.findFragmentById(R.id.root_container)
            TestViews.waitFor { shown() is UnfinishedCalcFragment && shown()!!.view != null }
            activity.findViewById<android.view.View>(button).performClick()
            // Polled until the container's child slot holds a step.
            TestViews.waitFor { (shown() as? CalcContainerFragment)?.childFragmentManager?.findFragmentById(R.id.container) != null }
            return (shown() as CalcContainerFragment).childFragmentManager.findFragmentById(R.id.container)
                .also { controller.destroy() }
        }
        val continued = stepAfter(R.id.bttn_continue)
        // The shown step's toString is the failure message, naming the step that appeared instead.
        assertTrue(continued.toString(), continued is CalcGoalFragment)
        val restarted = stepAfter(R.id.bttn_restart)
        assertTrue(restarted.toString(), restarted is GenderFragment)
    }
}
