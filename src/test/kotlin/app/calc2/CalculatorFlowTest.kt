package app.calc2

import android.widget.RadioGroup
import app.calculator.ui.CalcGoalFragment
import app.calculator.ui.GenderFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The calculator as a new user reaches it: Start on the onboarding opens the questionnaire, an
 * answered step goes on with Next, and Back returns to it with the answer kept.
 */
@RunWith(RobolectricTestRunner::class)
class CalculatorFlowTest {
    @Test
    fun answeringStepsMovesThroughTheScreensAndKeepsAnswers() {
        keto.server.KetoServer.ensureStarted() // the start asks the backend; without it the start waits on an unknown host
        app.water.ComposeTaps.freshDatabase() // a fresh install: no plan left by an earlier test
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        TestViews.waitFor { activity.findViewById<android.view.View>(R.id.btn_start) != null }
        activity.findViewById<android.view.View>(R.id.btn_start).performClick()
        TestViews.waitFor { activity.supportFragmentManager.findFragmentById(R.id.root_container) is CalcContainerFragment }
        TestViews.idle(1000)

        val calc = activity.supportFragmentManager.findFragmentById(R.id.root_container) as CalcContainerFragment
        fun step() = calc.childFragmentManager.findFragmentById(R.id.container)
        TestViews.waitFor { step() is GenderFragment }
        assertTrue(step().toString(), step() is GenderFragment)

        activity.findViewById<RadioGroup>(R.id.target_selector).check(R.id.rbt_gender_male)
        TestViews.idle()
        activity.findViewById<android.view.View>(R.id.btn_next).performClick()
        TestViews.waitFor { step() is CalcGoalFragment }
        assertTrue(step().toString(), step() is CalcGoalFragment)

        activity.findViewById<android.view.View>(R.id.btn_back).performClick()
        TestViews.waitFor { step() is GenderFragment }
        assertTrue(step().toString(), step() is GenderFragment)
        assertEquals(R.id.rbt_gender_male, activity.findViewById<RadioGroup>(R.id.target_selector).checkedRadioButtonId)
    }
}
