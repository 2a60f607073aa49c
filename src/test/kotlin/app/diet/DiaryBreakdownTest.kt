/*
 * Follows a logged or pending food into the day's nutrition numbers and the home header. Each test
 * resets the database, starts a plan and opens the tracker day. It sets the current meal in the
 * breakdown repository and either logs a food through the UI helpers or hands over unsaved
 * nutrients. It then waits on the diary repository's latest day until a condition holds, and
 * checks the per-meal slots, the remaining grams and the shares. The header view model is checked
 * last, and the shared breakdown state is cleared after each test.
 */
package app.diet

import app.model.MealBreakdown
import app.water.ComposeTaps
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.startedPlan
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.server.KetoServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The day's diary numbers that home follows: food logged to a meal counts in that meal's slot and in what is left of the day's goals. */
@RunWith(RobolectricTestRunner::class)
class DiaryBreakdownTest {
    /**
     * Started before any test body runs.
     */
    private val server = KetoServer.ensureStarted()
    private val graph get() = KetoDietTrackerApp.mainComponent

    // The started plan stays in the app's one database, the picked food in the component; later tests start from a fresh install.
    @After
    fun forgetThePlan() {
        freshDatabase()
        // The breakdown repository lives in the component and outlives the database reset, so its
        // picked meal and nutrients are cleared by hand.
        graph.graph.breakdownRepository.resetNutrients()
    }

    @Test
    fun foodLoggedToLunchCountsInLunchAndInWhatIsLeft() {
        freshDatabase()
        startedPlan()
        ComposeTaps.trackerDay()
        // The add button's Lunch entry, then the food picked in the selector and saved.
        runBlocking { graph.graph.breakdownRepository.setBreakdown(MealBreakdown.LUNCH) }
        ComposeTaps.loggedCreamCheese("cream")

        // Home as a returning user reaches it: its header follows the day's numbers.
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        TestViews.waitFor { activity.supportFragmentManager.fragments.isNotEmpty() }
        // The launch event is sent by hand after the first fragment exists, to bring up home as a
        // returning user sees it.
        activity.entryViewModel().sendEvent(EntryEvent.Launch)
        val day = waitForDay { it.calories.total > 0 }

        // Cream Cheese's serving (51 kcal, 0.8 g carbs, 5 g fat, 0.9 g protein) sits in the Lunch slot only.
        for ((nutrient, amount) in listOf(day.calories to 51f, day.carbs to 0.8f, day.fat to 5f, day.protein to 0.9f)) {
            // Slots are sorted by position, and the Lunch amount must sit in the third of five
            // slots only.
            assertEquals(listOf(0f, 0f, amount, 0f, 0f), nutrient.breakdowns.sortedBy { it.position }.map { it.amount })
        }
        // What is left: the goal (kcal) in grams less what was eaten; the shares of the eaten energy add up to 100.
        assertEquals(Math.round(day.carbs.weightedAmount / 4 - 0.8f), day.carbs.totalMetric.value)
        assertEquals(Math.round(day.fat.weightedAmount / 9 - 5f), day.fat.totalMetric.value)
        assertEquals(Math.round(day.protein.weightedAmount / 4 - 0.9f), day.protein.totalMetric.value)
        assertEquals(Math.round(day.calories.weightedAmount - 51f), day.calories.totalMetric.value)
        // Energy eaten: carbs 0.8 * 4 = 3.2, fat 5 * 9 = 45, protein 0.9 * 4 = 3.6, for 51.8 in
        // all. The rounded shares are 6, 87 and 7.
        assertEquals(listOf(6, 87, 7), listOf(day.carbs, day.fat, day.protein).map { it.totalMetric.percent })
        // The header's rings: what was eaten, and the goal less it.
        val header = graph.mainViewModel()
        waitFor { header.states.value?.diagram?.totalEaten?.calories?.value == 51f }
        // Remaining equals goal less eaten, to within 0.001 kcal.
        header.states.value!!.diagram.let { assertEquals(it.goal.calories.value - 51f, it.remainingGoal.calories.value, 1e-3f) }
    }

    @Test
    fun foodPickedButNotSavedCountsAsAddedToTheOpenMeal() {
        freshDatabase()
        startedPlan()
        ComposeTaps.trackerDay()
        val header = graph.mainViewModel()
        // Dinner opened, and a food's nutrients handed over before it is saved (CreateRationUseCase); the plan counts net carbs.
        runBlocking {
            graph.graph.breakdownRepository.setBreakdown(MealBreakdown.DINNER)
            graph.graph.breakdownRepository.setNutrients(app.model.RawNutrientsDto(calories = 100f, fat = 8f, carbs = 3f, netCarbs = 1f, protein = 6f))
        }
        // The day is ready once the pending 100 kcal lowers what is left of the calorie goal.
        val day = waitForDay { it.calories.totalMetric.value < Math.round(it.calories.weightedAmount) }

        for ((nutrient, amount) in listOf(day.calories to 100f, day.carbs to 1f, day.fat to 8f, day.protein to 6f)) {
            // The pending amounts sit in the fourth slot, the Dinner slot. Carbs carry the 1 g of
            // net carbs, not the 3 g of total carbs.
            assertEquals(listOf(0f, 0f, 0f, amount, 0f), nutrient.amounts.sortedBy { it.position }.map { it.amount })
            // total stays 0 because nothing has been saved.
            assertEquals(0, nutrient.total)
        }
        assertEquals(Math.round(day.fat.weightedAmount / 9 - 8f), day.fat.totalMetric.value)
        assertEquals(Math.round(day.carbs.weightedAmount / 4 - 1f), day.carbs.totalMetric.value)
        // The header's diagram must also take up the pending meal; the test ends once its buffer's
        // first value is 3.
        waitFor { header.states.value?.diagram?.breakdownBuffer?.first == 3 }
    }

    /** The day's numbers once [ready] holds for them. */
    private fun waitForDay(ready: (NutritionViewModel) -> Boolean): NutritionViewModel {
        // Each call subscribes anew and takes the last value emitted at once, or null if none was.
        // After the wait the value is read again, so the returned day is the one current then.
        fun day() = graph.graph.diaryRepository.observeLatest().test().values().lastOrNull() as NutritionViewModel?
        waitFor { day()?.let(ready) == true }
        return day()!!
    }
}
