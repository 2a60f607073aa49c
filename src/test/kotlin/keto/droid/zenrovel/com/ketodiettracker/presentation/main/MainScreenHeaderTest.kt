package keto.droid.zenrovel.com.ketodiettracker.presentation.main

import app.goals2.basicBounds
import app.water.ComposeTaps
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.startedPlan
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen's macro rings: once a plan is started they show its day goals, with nothing eaten yet. */
@RunWith(RobolectricTestRunner::class)
class MainScreenHeaderTest {

    // The started plan stays in the app's one database; later tests start from a fresh install.
    @After
    fun forgetThePlan() = freshDatabase()

    @Test
    fun ringsShowTheStartedPlansGoals() {
        freshDatabase()
        val graph = KetoDietTrackerApp.mainComponent
        val answers = startedPlan()

        ComposeTaps.trackerDay()

        val header = graph.mainViewModel()
        waitFor { (header.states.value?.diagram?.goal?.calories?.value ?: 0f) > 0f }

        val diagram = header.states.value!!.diagram
        val goals = answers.metrics!!.basicBounds(answers.metricsDetails!!).second
        assertEquals(goals.calories.value, diagram.goal.calories.value, 1f)
        assertEquals(goals.carbohydrate.toGrams(), diagram.goal.carbohydrate.toGrams(), 1f)
        assertTrue(diagram.breakdowns.isNotEmpty() && diagram.breakdowns.all { it.calories.value == 0f })
    }
}
