/*
 * Exercises the home screen's consumed-food card in the started app. Each test begins with
 * cardWithLogged, which logs Cream Cheese and waits until the card lists it. The test then acts
 * through raw touch events, clicks or the card's menu, and checks both the RecyclerView's rows and
 * the diary repository. Robolectric draws no frames, so layOut forces every Compose root in the
 * window to measure and lay out before rows are read, and the drag calls it between moves. The
 * activity controller is kept in app so @After can destroy it.
 */
package app.food2

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.food.FoodSelectorFragment
import app.model.MealBreakdown
import app.water.ComposeTaps.loggedCreamCheese
import app.water.ComposeTaps.startedHome
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * The food diary card on home in the started app, with food logged today as the food selector saves it (to no meal): a
 * food dragged under Lunch or swiped away, Lunch's add opening the selector on Lunch; its menu turns the meals off.
 */
@RunWith(RobolectricTestRunner::class)
class FoodCardTest {
    private val server = KetoServer.ensureStarted()
    private val component get() = KetoDietTrackerApp.mainComponent
    /**
     * Set by cardWithLogged; every test calls that first, so close never reads it uninitialised.
     */
    private lateinit var app: ActivityController<KetoRootActivity>

    @After
    fun close() {
        app.destroy()
        TestViews.idle()
    }

    @Test
    fun loggedFoodShowsAndDraggedUnderLunchIsSavedThere() {
        val list = cardWithLogged()
        // Food of no meal comes before the meals' headers.
        assertEquals(listOf("Cream Cheese", "Breakfast", "Lunch"), shown(list).take(3))

        val row = row(list, "Cream Cheese")
        val handle = row.findViewById<View>(R.id.imgv_drag_bar)
        // x is the handle's centre from its left and width; the drag starts at the row's vertical
        // middle and ends two pixels above the bottom of the third child row.
        val x = handle.left + handle.width / 2f
        val from = row.top + row.height / 2f
        val to = list.getChildAt(2).bottom - 2f
        // All events share one down time; event times advance 50 ms per step so the gesture reads
        // as a slow drag.
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int, y: Float) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 50L, action, x, y, 0))
            TestViews.idle(50)
            // The drag moves a row only when the list is not waiting for a layout.
            layOut(list)
        }
        touch(MotionEvent.ACTION_DOWN, 0, from)
        (1..12).forEach { touch(MotionEvent.ACTION_MOVE, it, from + (to - from) * it / 12) }
        touch(MotionEvent.ACTION_UP, 13, to)

        // The move is persisted: the single entry's meal becomes Lunch, and the card then lists
        // the food after Lunch's header.
        waitFor { logged().singleOrNull()?.dailyBreakdown == MealBreakdown.LUNCH }
        waitFor { shown(list).take(3) == listOf("Breakfast", "Lunch", "Cream Cheese") }
    }

    @Test
    fun swipedFoodIsDeletedUnlessUndone() {
        val list = cardWithLogged()
        swipe(list, row(list, "Cream Cheese"))
        waitFor { undo(list) != null }
        undo(list)!!.performClick()
        // Four seconds of idle let any delayed work from the swipe run before the check that the
        // entry is still stored.
        TestViews.idle(4000)
        assertEquals(listOf("Cream Cheese"), logged().map { it.consumable.name })
        assertTrue("Cream Cheese" in shown(list))

        // Swiped again with no undo, the entry leaves both the database and the list.
        swipe(list, row(list, "Cream Cheese"))
        waitFor { logged().isEmpty() && "Cream Cheese" !in shown(list) }
    }

    @Test
    fun lunchsAddOpensTheSelectorOnLunch() {
        val list = cardWithLogged()
        (0 until list.childCount).map(list::getChildAt).first { it.findViewById<TextView?>(R.id.txv_breakdown_name)?.text == "Lunch" }
            .findViewById<View>(R.id.bttn_main_add_meals).performClick()
        waitFor { app.get().supportFragmentManager.all().any { it is FoodSelectorFragment && it.isResumed } }
        // Lunch's add leaves Lunch as the breakdown repository's current meal, read back here with
        // a blocking suspend call.
        assertEquals(MealBreakdown.LUNCH, runBlocking { component.graph.breakdownRepository.getBreakdown() })
    }

    @Test
    fun menuSwitchTurnsTheMealBreakdownOff() {
        val list = cardWithLogged()
        // findFragment walks up from the list view to the ConsumedWidgetFragment that owns it.
        val card = androidx.fragment.app.FragmentManager.findFragment<ConsumedWidgetFragment>(list)
        card.requireView().findViewById<View>(R.id.iv_food_widget_menu).performClick()
        TestViews.idle()
        // The menu dialog is added to the card's parent fragment manager, so it is looked up there
        // and must be the only one.
        val menu = card.parentFragmentManager.fragments.filterIsInstance<FoodBreakdownMenuDialog>().single()
        val switch = menu.requireView().findViewById<android.widget.CompoundButton>(R.id.sw_breakdown_by_meals)
        assertTrue(switch.isChecked)
        switch.performClick()
        // With meals turned off, only the food row remains and no meal headers show.
        waitFor { shown(list) == listOf("Cream Cheese") }
    }

    /** The card on home in the started app after the backend's Cream Cheese, found by "cream", was picked from the search results and saved. */
    private fun cardWithLogged(): RecyclerView {
        app = startedHome().first
        loggedCreamCheese("cream")
        waitFor { "Cream Cheese" in shown(cardList(app)) }
        return cardList(app)
    }

    /**
     * The diary's entries for the repository's current day, taken as the flow's first emission on
     * IO.
     */
    private fun logged() = runBlocking(Dispatchers.IO) {
        component.graph.consumedItemRepository.observeConsumedOnDay(component.graph.dateRepository.getCurrentDayNumber()).first()
    }

    /** The food names and meal names the list shows, top down, once laid out. */
    private fun shown(list: RecyclerView) = layOut(list).let { (0 until list.childCount).map(list::getChildAt) }.mapNotNull {
        (it.findViewById<TextView?>(R.id.txv_food_name) ?: it.findViewById(R.id.txv_breakdown_name))?.text?.toString()
    }

    /**
     * Throws NoSuchElementException when no laid-out row shows that name.
     */
    private fun row(list: RecyclerView, name: String): View = (0 until list.childCount).map(list::getChildAt)
        .first { it.findViewById<TextView?>(R.id.txv_food_name)?.text == name }

    /**
     * Searches from the window's root view, so the undo control is found wherever it is attached;
     * answers null when none shows the undo string.
     */
    private fun undo(list: View): View? = ArrayList<View>().also {
        list.rootView.findViewsWithText(it, list.context.getString(R.string.food_widget_undo), View.FIND_VIEWS_WITH_TEXT)
    }.firstOrNull()

    /** A finger drawn leftwards across most of [row]. */
    private fun swipe(list: RecyclerView, row: View) {
        val y = row.top + row.height / 2f
        // Starts at 90% of the list's width and moves 8% left per step, so after 10 steps the
        // finger is at 10% (0.9 - 10 * 0.08): a swipe over 80% of the width.
        val x = list.width * 0.9f
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) =
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16L, action, x - step * list.width * 0.08f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 0)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, 10)
        // Half a second of idle lets the swipe's animation and its callback complete.
        TestViews.idle(500)
    }

    companion object {
        private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        /**
         * Collects every ViewRootForTest in the view tree, depth first; Compose's views implement
         * it, so these are the window's Compose roots.
         */
        private fun roots(v: View): List<ViewRootForTest> =
            listOfNotNull(v as? ViewRootForTest) + ((v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList() ?: emptyList())

        /** Robolectric draws no frames: home's Compose roots in [view]'s window lay out the card (an Android view inside them) on request. */
        @OptIn(ExperimentalComposeUiApi::class)
        fun layOut(view: View) = roots(view.rootView).forEach { it.measureAndLayoutForTest() }

        /** The food card's list on home in the started [app], laid out. */
        fun cardList(app: ActivityController<KetoRootActivity>): RecyclerView {
            // Lays out first so the card fragment and its list exist and hold current rows; single
            // fails unless exactly one card fragment is attached.
            layOut(app.get().window.decorView)
            return app.get().supportFragmentManager.all().filterIsInstance<ConsumedWidgetFragment>().single().requireView()
                .findViewById(R.id.rcv_consumed_list)
        }
    }
}
