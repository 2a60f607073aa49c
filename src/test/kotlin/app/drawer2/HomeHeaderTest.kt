@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.drawer2

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.food.RecipeEvent
import app.food.SearchEffect
import app.home.WidgetsListFragment
import app.nutrition.Category
import app.nutrition.ListItem
import app.nutrition.RepresentationKey
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainContentComposeFragment
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainViewModel
import keto.server.KetoServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import result.Response2

/**
 * The main screen's header on a returning user's home: the macro rings count the food eaten
 * against the plan's goals, and a swipe on the header expands and collapses it.
 */
@RunWith(RobolectricTestRunner::class)
class HomeHeaderTest {
    private val server = KetoServer.ensureStarted()
    private val component get() = KetoDietTrackerApp.mainComponent

    @After
    fun forgetThePlan() = ComposeTaps.freshDatabase()

    @Test
    fun ringsCountTheFoodEatenAgainstTheGoals() {
        val activity = home {
            // One tbsp of the backend's cream cheese: 51 kcal, 0.8 g carbs, 5 g fat, 0.9 g protein.
            val search = component.foodSearchViewModel()
            search.sendEvent(RecipeEvent.TextEntered("cream"))
            assertTrue(TestViews.waitFor { search.states.value?.searchPage is Response2.Success })
            val food = search.states.value!!.searchItems.filterIsInstance<ListItem.ConsumableCandidate>()
                .map { it.eatable.source }.first { it.name == "Cream Cheese" }
            search.sendEvent(RecipeEvent.EatableToggled(food, true))
            search.sendEvent(RecipeEvent.Save)
            assertTrue(TestViews.waitFor { search.events.value == SearchEffect.GoBack })
        }
        val rings = ViewModelProvider(activity)[MainViewModel::class.java]
        ComposeTaps.waitFor { rings.states.value!!.diagram.totalEaten.calories.value == 51f }
        val diagram = rings.states.value!!.diagram
        assertEquals(0.8f, diagram.totalEaten.carbohydrate.toGrams(), 1e-4f)
        assertEquals(5f, diagram.totalEaten.fat.toGrams(), 1e-4f)
        // The plan's goals (kcal, carbs) less what was eaten are what is left.
        assertTrue(diagram.goal.calories.value > 1000f)
        assertEquals(diagram.goal.calories.value - 51f, diagram.remainingGoal.calories.value, 1e-3f)
        assertEquals(diagram.goal.carbohydrate.toGrams() - 0.8f, diagram.remainingGoal.carbohydrate.toGrams(), 1e-3f)
    }

    @Test
    fun aSwipeOnTheHeaderExpandsAndCollapsesIt() {
        val activity = home {}
        val main = main(activity).requireView()
        val cards = all(activity).filterIsInstance<WidgetsListFragment>().single().requireView()
        // Robolectric draws no frame, so the header's Compose host lays out (to the animation's latest height) when asked.
        val compose = (main as ViewGroup).getChildAt(0) as ViewRootForTest
        fun cardsTop(): Int {
            compose.measureAndLayoutForTest()
            return IntArray(2).also(cards::getLocationInWindow)[1] - IntArray(2).also(main::getLocationInWindow)[1]
        }
        val collapsed = cardsTop()
        // Collapsed, the rings stand in one row a quarter of the width high; open, in two rows as high as the width.
        assertTrue("$collapsed", collapsed < main.width / 2)

        drag(main, main.width / 8f, main.width / 2f)
        ComposeTaps.waitFor { cardsTop() > main.width }
        drag(main, main.width / 2f, main.width / 8f)
        ComposeTaps.waitFor { cardsTop() == collapsed }
    }

    /** A finger put on the header at [fromY] (from the screen's top) and moved to [toY]. */
    private fun drag(view: View, fromY: Float, toY: Float) {
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int, y: Float) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20L, action, view.width / 2f, y, 0))
            TestViews.idle(20)
        }
        touch(MotionEvent.ACTION_DOWN, 0, fromY)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, it, fromY + (toY - fromY) * it / 10) }
        touch(MotionEvent.ACTION_UP, 11, toY)
        TestViews.idle(1000)
    }

    private fun all(activity: FragmentActivity): List<Fragment> {
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        return activity.supportFragmentManager.all()
    }

    private fun main(activity: FragmentActivity) = all(activity).filterIsInstance<MainContentComposeFragment>().single()

    /** The app started by a user whose plan is done, with the weight card alone on home, after [before] ran. */
    private fun home(before: () -> Unit): FragmentActivity {
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        component.widgetSettings.addWidgets(listOf(RepresentationKey.Widget(Category.WEIGHT))).blockingAwait()
        before()
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        ComposeTaps.waitFor { all(activity).any { it is WidgetsListFragment && it.view != null } }
        TestViews.idle(1000)
        return activity
    }
}
