package keto.droid.zenrovel.com.ketodiettracker.presentation.main

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import android.os.Looper
import android.view.ViewGroup
import app.model.MealBreakdown
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.startedPlan
import app.water.ComposeTaps.tap
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The main screen of a user with a plan: with the home cards on screen its add button opens the
 * four meals (water and activity have their cards on home), and a meal picked there is the one
 * food is added to.
 */
@RunWith(RobolectricTestRunner::class)
class MainContentComposeFragmentTest {

    @After
    fun forgetThePlan() = freshDatabase()

    @Test
    fun addButtonListsTheMealsAndPicksOne() {
        freshDatabase()
        val graph = KetoDietTrackerApp.mainComponent
        startedPlan()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val screen = MainContentComposeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        TestViews.idle(1000)

        // The add button is the screen's one clickable while its menu is closed.
        val root = screen.requireView()
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            listOfNotNull(takeIf { config.getOrNull(SemanticsActions.OnClick) != null }) + children.flatMap { it.clickables() }
        val owner = ((root as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner
        owner.unmergedRootSemanticsNode.clickables().single().config[SemanticsActions.OnClick].action!!.invoke()
        // The screen's own texts: the home cards below the header show theirs in views of their own.
        fun SemanticsNode.texts(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }
        waitFor { owner.unmergedRootSemanticsNode.texts() == listOf("Breakfast", "Lunch", "Dinner", "Snacks") }

        tap(root, "Lunch")
        waitFor { runBlocking { graph.graph.breakdownRepository.getBreakdown() } == MealBreakdown.LUNCH }
        assertEquals(MealBreakdown.LUNCH, runBlocking { graph.graph.breakdownRepository.getBreakdown() })
        // The meal opened the food selector (Compose pages): its activity goes, so later Compose tests get frames.
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
