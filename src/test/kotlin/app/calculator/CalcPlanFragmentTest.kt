package app.calculator

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.calculator.cache.CalculatorCacheModel
import app.goals2.basicBounds
import app.injection.component
import app.nutrition.ActivityLevel
import app.nutrition.Gender
import app.nutrition.GoalType
import app.usecase.SaveCachedStateUseCase
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlin.math.roundToInt
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The personal plan shows the daily goals calculated from the questionnaire's answers. */
@RunWith(RobolectricTestRunner::class)
class CalcPlanFragmentTest {

    @Test
    fun planShowsTheCalculatedDailyGoals() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The answers as the questionnaire leaves them in the calculator cache: 80 kg, 25 % fat,
        // sedentary, losing weight.
        val answers = CalculatorCacheModel(
            false, null, null, Gender.MALE, 30, 180f, "Ann", 80f, 75f, GoalType.LOSE, 25f,
            ActivityLevel.SEDENTARY, null, null, null, null, true,
        )
        runBlocking {
            SaveCachedStateUseCase(activity.component().graph.stateRepository)
                .execute(SaveCachedStateUseCase.Params(answers)).getOrThrow()
        }

        val plan = CalcPlanFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, plan).commitNow()
        val carbs = plan.requireView().findViewById<TextView>(R.id.txv_carbs_grams)
        repeat(50) { if (carbs.text.isNullOrEmpty()) { Thread.sleep(20); TestViews.idle(100) } }

        val goals = answers.metrics!!.basicBounds(answers.metricsDetails!!).second
        val view = plan.requireView()
        assertEquals("${goals.carbohydrate.toGrams().roundToInt()}g", carbs.text.toString())
        assertEquals("${goals.fat.toGrams().roundToInt()}g", view.findViewById<TextView>(R.id.txv_fat_grams).text.toString())
        assertEquals("${goals.protein.toGrams().roundToInt()}g", view.findViewById<TextView>(R.id.txv_protein_grams).text.toString())
        assertEquals("Ann, here is your keto plan", view.findViewById<TextView>(R.id.description).text.toString())
    }
}
