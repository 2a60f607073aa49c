/*
 * Drives the real root activity under Robolectric through the calculator as a new user meets it.
 * Each step is found as the fragment shown in the calculator's child container, and TestViews
 * waits on the looper after every tap. Each test first starts the local backend and wipes the
 * database, then taps Start. It answers steps by checking radio buttons or typing into fields and
 * pressing Next, and reads back both the screens and the cached answers in the state repository.
 * Destroying one activity controller and building another stands for a restart, which shows what
 * was kept between launches.
 */
package app.calc2

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.calculator.CalcPlanFragment
import app.calculator.ui.ActivityLevelFragment
import app.calculator.ui.CalcGoalFragment
import app.calculator.ui.FatPercentFragment
import app.calculator.ui.GenderFragment
import app.calculator.ui.GoalWeightFragment
import app.calculator.ui.TallFragment
import app.calculator.ui.WeightCalcFragment
import app.drawer2.LegacyRootFragment
import app.home.WidgetsListFragment
import app.nutrition.Gender
import app.renrivia.CalcPlanGeneratorFragmentTest.Companion.answerPoll
import com.github.mikephil.charting.charts.PieChart
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainViewModel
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
 * next start opens it again with the answer kept; the default set's steps answered on screen and the plan's polls
 * leave the answers stored whole, the personal plan shows their calories and macros, and its diet started, the next
 * start is home with the plan's goals.
 */
@RunWith(RobolectricTestRunner::class)
class CalculatorFlowTest {
    @Test
    fun answeringStepsMovesThroughTheScreensAndKeepsAnswers() {
        keto.server.KetoServer.ensureStarted() // the start asks the backend; without it the start waits on an unknown host
        app.water.ComposeTaps.freshDatabase() // a fresh install: no plan left by an earlier test
        // setup runs the activity through create, start and resume, so the onboarding's Start
        // button can appear once its first data has loaded.
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        TestViews.waitFor { activity.findViewById<android.view.View>(R.id.btn_start) != null }
        activity.findViewById<android.view.View>(R.id.btn_start).performClick()
        // Start puts the calculator in the root container; from then on, steps are swapped inside
        // that fragment's own container.
        TestViews.waitFor { activity.supportFragmentManager.findFragmentById(R.id.root_container) is CalcContainerFragment }
        // Gives the calculator time to place its first step before the step is looked up.
        TestViews.idle(1000)

        val calc = activity.supportFragmentManager.findFragmentById(R.id.root_container) as CalcContainerFragment
        // Looked up afresh on every call, because each Next or Back swaps the fragment in the
        // container.
        fun step() = calc.childFragmentManager.findFragmentById(R.id.container)
        TestViews.waitFor { step() is GenderFragment }
        // The fragment's toString is the failure message, so a wrong step names itself.
        assertTrue(step().toString(), step() is GenderFragment)

        // Checking the radio button is the answer; it is what enables Next for the tap below.
        activity.findViewById<RadioGroup>(R.id.target_selector).check(R.id.rbt_gender_male)
        TestViews.idle()
        activity.findViewById<android.view.View>(R.id.btn_next).performClick()
        TestViews.waitFor { step() is CalcGoalFragment }
        assertTrue(step().toString(), step() is CalcGoalFragment)

        activity.findViewById<android.view.View>(R.id.btn_back).performClick()
        TestViews.waitFor { step() is GenderFragment }
        assertTrue(step().toString(), step() is GenderFragment)
        // Back must bring the given answer back on screen, not an empty selection.
        assertEquals(R.id.rbt_gender_male, activity.findViewById<RadioGroup>(R.id.target_selector).checkedRadioButtonId)
    }

    @Test
    fun leftHalfWayTheCalculatorOpensAgainOnTheDefaultSetWithTheAnswerKept() {
        keto.server.KetoServer.ensureStarted()
        app.water.ComposeTaps.freshDatabase()
        // Builds a fresh activity and returns its controller, so the caller can destroy it,
        // together with the calculator it shows. On a restart no Start tap is needed, because the
        // calculator opens by itself.
        fun calcOnStart(tapStart: Boolean): Pair<org.robolectric.android.controller.ActivityController<KetoRootActivity>, CalcContainerFragment> {
            val controller = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
            fun shown() = controller.get().supportFragmentManager.findFragmentById(R.id.root_container)
            if (tapStart) {
                TestViews.waitFor { controller.get().findViewById<View>(R.id.btn_start) != null }
                controller.get().findViewById<View>(R.id.btn_start).performClick()
            }
            // The result of waitFor is asserted, so a calculator that never appears fails here and
            // names the fragment shown instead.
            assertTrue(shown().toString(), TestViews.waitFor { shown() is CalcContainerFragment })
            return controller to shown() as CalcContainerFragment
        }
        val (first, calc) = calcOnStart(tapStart = true)
        // An extension, so the same lookup serves both the first and the second calculator.
        fun CalcContainerFragment.step() = childFragmentManager.findFragmentById(R.id.container)
        TestViews.waitFor { calc.step() is GenderFragment }
        first.get().findViewById<RadioGroup>(R.id.target_selector).check(R.id.rbt_gender_male)
        TestViews.idle()
        first.get().findViewById<View>(R.id.btn_next).performClick()
        TestViews.waitFor { calc.step() is CalcGoalFragment }
        // The answer is kept with the set it was given under; nothing in the app picks set 2 or 3.
        val cached = KetoDietTrackerApp.mainComponent.stateRepository.getCachedState()!!
        assertEquals(listOf(app.model.ScreenSet.SCREEN_SET_1_DEFAULT, Gender.MALE), listOf(cached.screenSet, cached.gender))
        // Destroying the controller ends this launch; only what was stored carries into the next
        // one.
        first.destroy()

        // Started again: no "unfinished calculator" prompt (offered for a set-2 cache only), the calculator itself
        // on its first step with the answer kept, and still the seven steps of the default set.
        val (second, again) = calcOnStart(tapStart = false)
        // The step's view must exist, not just the fragment, before its radio group can be read.
        TestViews.waitFor { again.step() is GenderFragment && again.step()!!.view != null }
        TestViews.idle()
        assertEquals(R.id.rbt_gender_male, second.get().findViewById<RadioGroup>(R.id.target_selector).checkedRadioButtonId)
        // The progress bar's maximum counts the steps of the shown set.
        assertEquals(7, second.get().findViewById<android.widget.ProgressBar>(R.id.progressBar).max)
    }

    @Test
    fun aPlanStartedFromTheStartOpensHomeWithItsGoalsOnTheNextStart() {
        keto.server.KetoServer.ensureStarted()
        app.water.ComposeTaps.freshDatabase()
        val first = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
        val activity = first.get()
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.root_container)
        TestViews.waitFor { activity.findViewById<View>(R.id.btn_start) != null }
        activity.findViewById<View>(R.id.btn_start).performClick()
        TestViews.waitFor { shown() is CalcContainerFragment }
        val calc = shown() as CalcContainerFragment
        // Every step is answered through one helper that waits for the expected fragment, so a
        // step out of order fails by its class name.
        fun answer(step: KClass<*>, id: Int, text: String? = null, unit: Int? = null) = activity.answer(calc, step, id, text, unit)
        answer(GenderFragment::class, R.id.rbt_gender_female)
        answer(CalcGoalFragment::class, R.id.rbt_lose_weight)
        // Weights and height are typed after tapping the metric unit, so 68, 61 and 165 are taken
        // as kilograms and centimetres.
        answer(WeightCalcFragment::class, R.id.etx_weight, "68", R.id.rb_kg)
        answer(GoalWeightFragment::class, R.id.etx_weight, "61", R.id.rb_kg)
        answer(TallFragment::class, R.id.edit_text_tall_cm_ft, "165", R.id.rb_sm)
        // The body-fat step has no unit switch, so no unit is tapped.
        answer(FatPercentFragment::class, R.id.etx_fat, "30")
        answer(ActivityLevelFragment::class, R.id.rbt_act_lightly)

        // "Building your plan" asks its two polls as its steps come to them, then ends by itself.
        answerPoll(activity, R.string.calculator_calculating_questions_mealTime, "Yes")
        // The second poll's answer comes from the string resource, so it matches the locale's
        // text.
        answerPoll(activity, R.string.calculator_calculating_questions_keto, activity.getString(R.string.calculator_calculating_questions_keto_basic))

        // The plan's goals as it shows them (kcal, then carbs, fat and protein grams); Start the diet goes home.
        fun text(id: Int) = activity.findViewById<TextView>(id)?.text?.toString()
        // The chart's centre text carries the kcal on its first line. The three macro labels
        // follow, giving a list in the same order as the expected one.
        fun planGoals() = listOf(activity.findViewById<PieChart>(R.id.nutrients_chart)?.centerText?.lines()?.first())
            .plus(listOf(R.id.txv_carbs_grams, R.id.txv_fat_grams, R.id.txv_protein_grams).map(::text))
        // The plan counts as ready only when its buttons are visible and all four figures have
        // text, since the figures fill in after the fragment appears.
        assertTrue(shown().toString(), TestViews.waitFor {
            shown() is CalcPlanFragment && activity.findViewById<View>(R.id.layout_buttons).visibility == View.VISIBLE &&
                planGoals().none { it.isNullOrEmpty() }
        })
        val plan = planGoals()
        // Worked by hand: lean mass 68 * 0.7 = 47.6 kg; (370 + 21.6 * 47.6) * 1.1 * 1.3 (lightly active) = 1999.37 kcal,
        // * 0.78 to lose = 1559.5; carbs 5 % = 78 kcal = 19 g; protein 47.6 kg = 104.94 lb * 0.6 * 4 = 251.9 kcal = 63 g;
        // fat the rest, 1229.7 kcal = 137 g.
        assertEquals(listOf("1560", "19g", "137g", "63g"), plan)
        // The answers as the polls leave them cached, whole, for Start the diet to store.
        val stored = KetoDietTrackerApp.mainComponent.stateRepository.getCachedState()!!
        // The stored values are compared as one list, so a failure shows every field side by side.
        assertEquals(
            listOf(Gender.FEMALE, app.model.WeightGoal.LOSE, 68f, 61f, 165f, 30f, app.model.ActivityLevel.LIGHTLY_ACTIVE),
            stored.run { listOf(gender, weightExpectations, currentWeight, desiredWeight, tall, fatPercent, dailyActivity) },
        )
        // Start the diet leaves the calculator for the legacy root fragment, which hosts home.
        activity.findViewById<View>(R.id.bttn_start_diet).performClick()
        assertTrue(shown().toString(), TestViews.waitFor { shown() is LegacyRootFragment })
        first.destroy()

        // Started again: home with its cards, its rings on the plan's goals.
        val second = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
        // Walks every fragment manager depth-first, because the home cards live in nested child
        // fragments rather than at the top.
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        fun home() = second.get().supportFragmentManager.findFragmentById(R.id.root_container)
        assertTrue(home().toString(), TestViews.waitFor {
            // Home counts as ready once a cards-list fragment inside it has a view.
            home() is LegacyRootFragment && second.get().supportFragmentManager.all().any { it is WidgetsListFragment && it.view != null }
        })
        // The view model comes from the new activity's provider, which gives the activity-scoped
        // instance.
        val rings = ViewModelProvider(second.get())[MainViewModel::class.java]
        fun homeGoals() = rings.states.value?.diagram?.goal?.run {
            // Calories and grams are rounded and formatted like the plan's labels, so the two
            // lists can compare as equal.
            listOf(calories.value.roundToInt().toString()) + listOf(carbohydrate.toGrams(), fat.toGrams(), protein.toGrams()).map { "${it.roundToInt()}g" }
        }
        // The rings' goals arrive through the view model's state stream, so they are awaited
        // before being compared with the plan.
        TestViews.waitFor { homeGoals() == plan }
        assertEquals(plan, homeGoals())
        // Home is closed and the looper run out (see HomeHeaderTest) before the plan is forgotten.
        second.destroy()
        // Idling after destroy lets the closed home's queued work run before the database is
        // wiped.
        TestViews.idle()
        app.water.ComposeTaps.freshDatabase()
    }

    /**
     * The calculator step [step] answered as the user does: the step shown, its metric [unit] tapped (Robolectric's
     * en-US starts a new user in imperial units), its field [id] typed with [text] or tapped, Next.
     */
    private fun KetoRootActivity.answer(calc: CalcContainerFragment, step: KClass<*>, id: Int, text: String?, unit: Int?) {
        // Null until the container holds a fragment of the expected class with a view; the wait
        // below relies on that.
        fun view() = calc.childFragmentManager.findFragmentById(R.id.container)?.takeIf { step.isInstance(it) }?.view
        assertTrue(step.simpleName, TestViews.waitFor { view() != null })
        // The unit is tapped before typing, so the typed value is read in that unit.
        unit?.let { view()!!.findViewById<View>(it).performClick(); TestViews.idle() }
        val field = view()!!.findViewById<View>(id)
        // A null text means the id is a choice to tap; otherwise the view must be an EditText.
        if (text == null) field.performClick() else (field as EditText).setText(text)
        val next = findViewById<View>(R.id.btn_next)
        // Next stays disabled while the answer is refused, so the message names both the value and
        // the step.
        assertTrue("$text refused on ${step.simpleName}", TestViews.waitFor { next.isEnabled })
        next.performClick()
    }
}
