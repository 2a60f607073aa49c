/*
 * Drives the real root activity under Robolectric to check the main screen's header: a vertical
 * drag moves the home cards down and back, and the water line sums the water added through the add
 * button's menu. Each scenario starts through home(), which resets the database, marks the plan
 * started, puts one card on home and starts the activity. Its controller is kept in app so close()
 * can destroy it after the test.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.drawer2

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.home.WidgetsListFragment
import app.model.VolumeUnit
import app.nutrition.Category
import app.nutrition.RepresentationKey
import app.ui.addwater.AddWaterFragment
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainContentComposeFragment
import keto.server.KetoServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * The main screen's header on a returning user's home: a swipe on it expands and collapses it (also after a food is
 * logged through the add button's selector), and its water line (shown while the water card is not on home) counts
 * the water added from the add button.
 */
@RunWith(RobolectricTestRunner::class)
class HomeHeaderTest {
    private val server = KetoServer.ensureStarted()
    private val component get() = KetoDietTrackerApp.mainComponent
    /**
     * Null until home() builds the activity; close() destroys whatever it holds.
     */
    private var app: ActivityController<KetoRootActivity>? = null

    /**
     * Compose's main-thread dispatcher outlives the test: work still queued on it when Robolectric
     * empties the looper for the next test would hold it for good, and no later screen would
     * compose. Home is closed and the looper run out first.
     */
    @After
    fun close() {
        app?.destroy()
        TestViews.idle()
        ComposeTaps.freshDatabase()
    }

    @Test
    fun aSwipeOnTheHeaderExpandsAndCollapsesIt() {
        swipeExpandsAndCollapses(home())
    }

    @Test
    fun theHeaderStillSwipesAfterAFoodIsLoggedThroughTheSelector() {
        val activity = home()
        val main = main(activity)
        ComposeTaps.searchInSelector(main.requireView(), "Lunch", "chees", "Cream Cheese")
        ComposeTaps.waitFor { "Select" in TestViews.composeTexts(main.requireView()) }
        ComposeTaps.tap(main.requireView(), "Select")
        // An empty back stack means the selector's screens are gone and home is shown again; the
        // extra second of idle lets it settle before the drag.
        ComposeTaps.waitFor { main.childFragmentManager.backStackEntryCount == 0 }
        TestViews.idle(1000)
        swipeExpandsAndCollapses(activity)
    }

    /** On [activity]'s home, a swipe down on the header expands it (the cards move down) and a swipe up collapses it again. */
    private fun swipeExpandsAndCollapses(activity: FragmentActivity) {
        val main = main(activity).requireView()
        val cards = all(activity).filterIsInstance<WidgetsListFragment>().single().requireView()
        // Robolectric draws no frame, so the header's Compose host lays out (to the animation's latest height) when asked.
        val compose = (main as ViewGroup).getChildAt(0) as ViewRootForTest
        // Measures the cards' top relative to the main view. getLocationInWindow fills [x, y], so
        // index 1 of each array is the y, and the difference holds wherever main sits in the
        // window.
        fun cardsTop(): Int {
            compose.measureAndLayoutForTest()
            return IntArray(2).also(cards::getLocationInWindow)[1] - IntArray(2).also(main::getLocationInWindow)[1]
        }
        val collapsed = cardsTop()
        // Collapsed, the rings stand in one row a quarter of the width high; open, in two rows as high as the width.
        assertTrue("$collapsed", collapsed < main.width / 2)

        // Down from an eighth to half the width, then back. On a 320 px wide view that is y 40 to
        // 160 and 160 to 40. Expanded means the cards sit lower than a full width, and collapsing
        // must return them to the exact offset measured first.
        drag(main, main.width / 8f, main.width / 2f)
        ComposeTaps.waitFor { cardsTop() > main.width }
        drag(main, main.width / 2f, main.width / 8f)
        ComposeTaps.waitFor { cardsTop() == collapsed }
    }

    @Test
    fun waterLineCountsTheWaterAddedFromTheAddButton() {
        // The amount reads in the unit the user chose (the region's default until then), the unit the add screen takes.
        runBlocking { component.waterRepository.insertEntry(VolumeUnit.OZ) }
        val main = main(home())
        val compose = (main.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest
        // Robolectric draws no frame, so the header's Compose host lays out (and shows the water line) when asked.
        fun texts() = compose.run { measureAndLayoutForTest(); TestViews.composeTexts(main.requireView()) }
        // The line starts at zero, which also proves it is shown: it appears only while the water
        // card is not on home, and home() added the weight card alone.
        ComposeTaps.waitFor { "0 oz drunk" in texts() }

        // The add button is the header's one clickable while its menu is closed; its Water entry opens the add-water screen.
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            listOfNotNull(takeIf { config.getOrNull(SemanticsActions.OnClick) != null }) + children.flatMap { it.clickables() }
        // Clickables are gathered depth-first over the unmerged tree, so exactly one found means
        // the menu is closed and the add button is the only target.
        ComposeTaps.waitFor { compose.semanticsOwner.unmergedRootSemanticsNode.clickables().size == 1 }
        // The button's click is invoked through its semantics action, with no touch; the
        // half-second idle lets the menu open before Water is tapped.
        compose.semanticsOwner.unmergedRootSemanticsNode.clickables().single().config[SemanticsActions.OnClick].action!!.invoke()
        TestViews.idle(500)
        ComposeTaps.tap(main.requireView(), "Water")
        ComposeTaps.waitFor { main.childFragmentManager.fragments.any { it is AddWaterFragment && it.view != null } }
        val water = main.childFragmentManager.fragments.filterIsInstance<AddWaterFragment>().single().requireView()
        water.findViewById<EditText>(R.id.et_custom_water_portion).setText("12")
        TestViews.idle()
        water.findViewById<View>(R.id.fab_water).performClick()

        ComposeTaps.waitFor { "12 oz drunk" in texts() }
    }

    /** A finger put on the header at [fromY] (from the screen's top) and moved to [toY]. */
    private fun drag(view: View, fromY: Float, toY: Float) {
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int, y: Float) {
            // Each event lands at the view's horizontal middle, step × 20 ms after the start: the
            // down at 0, the moves at 20 to 200 ms, the up at 220 ms. The 20 ms idle after each
            // one lets the looper deliver them in time order.
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20L, action, view.width / 2f, y, 0))
            TestViews.idle(20)
        }
        // Ten moves follow, each a tenth of the way; from 40 to 160 the finger steps 12 px at a
        // time.
        touch(MotionEvent.ACTION_DOWN, 0, fromY)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, it, fromY + (toY - fromY) * it / 10) }
        touch(MotionEvent.ACTION_UP, 11, toY)
        TestViews.idle(1000)
    }

    private fun all(activity: FragmentActivity): List<Fragment> {
        // Flattens the fragment tree depth-first, each fragment before its own children, so
        // fragments nested inside home are found too.
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        return activity.supportFragmentManager.all()
    }

    private fun main(activity: FragmentActivity) = all(activity).filterIsInstance<MainContentComposeFragment>().single()

    /** The app started by a user whose plan is done, with the weight card alone on home. */
    private fun home(): FragmentActivity {
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        component.widgetSettings.addWidgets(listOf(RepresentationKey.Widget(Category.WEIGHT))).blockingAwait()
        // setup() takes the activity through create, start and resume. The controller is stored in
        // app before that, so close() can destroy it even if a later wait fails.
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).also { app = it }.setup().get()
        ComposeTaps.waitFor { all(activity).any { it is WidgetsListFragment && it.view != null } }
        TestViews.idle(1000)
        return activity
    }
}
