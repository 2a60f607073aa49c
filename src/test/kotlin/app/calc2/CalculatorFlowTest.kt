package app.calc2

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import app.calculator.CalcPlanFragment
import app.calculator.ui.ActivityLevelFragment
import app.calculator.ui.CalcGoalFragment
import app.calculator.ui.FatPercentFragment
import app.calculator.ui.GenderFragment
import app.calculator.ui.GoalWeightFragment
import app.calculator.ui.TallFragment
import app.calculator.ui.WeightCalcFragment
import app.goals2.AuxiliaryGoalsData
import app.goals2.basicBounds
import app.goals2.nutrientTargets
import app.nutrition.ActivityLevel
import app.nutrition.Gender
import app.nutrition.GoalType
import app.renrivia.CalcPlanGeneratorFragment
import com.github.mikephil.charting.charts.PieChart
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The calculator as a new user reaches it: Start on the onboarding opens the questionnaire, an
 * answered step goes on with Next, and Back returns to it with the answer kept; left half-way, the
 * next start opens it again with the answer kept; the default set's steps answered on screen are
 * stored and the personal plan shows their calories.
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

    @Test
    fun leftHalfWayTheCalculatorOpensAgainOnTheDefaultSetWithTheAnswerKept() {
        keto.server.KetoServer.ensureStarted()
        app.water.ComposeTaps.freshDatabase()
        fun calcOnStart(tapStart: Boolean): Pair<org.robolectric.android.controller.ActivityController<KetoRootActivity>, CalcContainerFragment> {
            val controller = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
            fun shown() = controller.get().supportFragmentManager.findFragmentById(R.id.root_container)
            if (tapStart) {
                TestViews.waitFor { controller.get().findViewById<View>(R.id.btn_start) != null }
                controller.get().findViewById<View>(R.id.btn_start).performClick()
            }
            assertTrue(shown().toString(), TestViews.waitFor { shown() is CalcContainerFragment })
            return controller to shown() as CalcContainerFragment
        }
        val (first, calc) = calcOnStart(tapStart = true)
        fun CalcContainerFragment.step() = childFragmentManager.findFragmentById(R.id.container)
        TestViews.waitFor { calc.step() is GenderFragment }
        first.get().findViewById<RadioGroup>(R.id.target_selector).check(R.id.rbt_gender_male)
        TestViews.idle()
        first.get().findViewById<View>(R.id.btn_next).performClick()
        TestViews.waitFor { calc.step() is CalcGoalFragment }
        // The answer is kept with the set it was given under; nothing in the app picks set 2 or 3.
        val cached = KetoDietTrackerApp.mainComponent.stateRepository.getCachedState()!!
        assertEquals(listOf(app.model.ScreenSet.SCREEN_SET_1_DEFAULT, Gender.MALE), listOf(cached.screenSet, cached.gender))
        first.destroy()

        // Started again: no "unfinished calculator" prompt (offered for a set-2 cache only), the calculator itself
        // on its first step with the answer kept, and still the seven steps of the default set.
        val (second, again) = calcOnStart(tapStart = false)
        TestViews.waitFor { again.step() is GenderFragment && again.step()!!.view != null }
        TestViews.idle()
        assertEquals(R.id.rbt_gender_male, second.get().findViewById<RadioGroup>(R.id.target_selector).checkedRadioButtonId)
        assertEquals(7, second.get().findViewById<android.widget.ProgressBar>(R.id.progressBar).max)
    }

    @Test
    fun typedAnswersAreStoredAndThePlanShowsTheirCalories() {
        keto.server.KetoServer.ensureStarted()
        app.water.ComposeTaps.freshDatabase()
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.root_container)
        TestViews.waitFor { activity.findViewById<View>(R.id.btn_start) != null }
        activity.findViewById<View>(R.id.btn_start).performClick()
        TestViews.waitFor { shown() is CalcContainerFragment }
        val calc = shown() as CalcContainerFragment

        // Each step of the default set as the user answers it: the step shown, its metric unit tapped (Robolectric's
        // en-US starts a new user in imperial units), its field typed or option tapped, Next.
        fun answer(step: KClass<*>, id: Int, text: String? = null, unit: Int? = null) {
            fun view() = calc.childFragmentManager.findFragmentById(R.id.container)?.takeIf { step.isInstance(it) }?.view
            assertTrue(step.simpleName, TestViews.waitFor { view() != null })
            unit?.let { view()!!.findViewById<View>(it).performClick(); TestViews.idle() }
            val field = view()!!.findViewById<View>(id)
            if (text == null) field.performClick() else (field as EditText).setText(text)
            val next = activity.findViewById<View>(R.id.btn_next)
            assertTrue("$text refused on ${step.simpleName}", TestViews.waitFor { next.isEnabled })
            next.performClick()
        }
        answer(GenderFragment::class, R.id.rbt_gender_male)
        answer(CalcGoalFragment::class, R.id.rbt_lose_weight)
        answer(WeightCalcFragment::class, R.id.etx_weight, "80", R.id.rb_kg)
        answer(GoalWeightFragment::class, R.id.etx_weight, "75", R.id.rb_kg)
        answer(TallFragment::class, R.id.edit_text_tall_cm_ft, "180", R.id.rb_sm)
        answer(FatPercentFragment::class, R.id.etx_fat, "25")
        answer(ActivityLevelFragment::class, R.id.rbt_act_sedentary)

        TestViews.waitFor { shown() is CalcPlanGeneratorFragment }
        val stored = KetoDietTrackerApp.mainComponent.stateRepository.getCachedState()!!
        assertEquals(
            listOf(Gender.MALE, app.model.WeightGoal.LOSE, 80f, 75f, 180f, 25f, app.model.ActivityLevel.SEDENTARY),
            stored.run { listOf(gender, weightExpectations, currentWeight, desiredWeight, tall, fatPercent, dailyActivity) },
        )
        // "Building your plan" ends so (CalcPlanGeneratorFragmentTest answers its polls).
        activity.entryViewModel().sendEvent(EntryEvent.OpenOnboarding)
        fun kcal() = activity.findViewById<PieChart>(R.id.nutrients_chart)?.centerText?.lines()?.first()
        TestViews.waitFor { shown() is CalcPlanFragment && !kcal().isNullOrEmpty() }
        val plan = AuxiliaryGoalsData(80f, 25f, ActivityLevel.SEDENTARY, GoalType.LOSE).let { it.basicBounds(it.nutrientTargets()).second }
        assertEquals(plan.calories.value.roundToInt().toString(), kcal())
    }
}
