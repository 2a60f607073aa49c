/*
 * Checks the free-tier cap in two ways: directly on ConsumableSelectorState, and in the running
 * app by ticking searched foods in the selector. The rule under test is that picked items plus
 * today's logged count may not pass freeTrialMealsCount unless isUserPremium is set. The UI tests
 * share helpers: waitFramed lays out the Compose roots while it polls, rows reads the visible list
 * by food name, tickAll ticks three foods one at a time, and pickCheeses runs a search and returns
 * the selector's view model. @After destroys the activity, drains the looper and resets the
 * database, so foods logged in one test do not count toward the next.
 */
package app.food

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.diet.toConsumableKey
import app.nutrition.DiarySource
import app.nutrition.EatableFullId
import app.nutrition.Food
import app.nutrition.FoodKey
import app.nutrition.RegionItem
import app.nutrition.Serving
import app.nutrition.ServingNutrients
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseDialog
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The free tier: the items picked plus those logged today may not pass the free meals count, unless the user is premium. */
@RunWith(RobolectricTestRunner::class)
class FreeTierLimitTest {
    /**
     * Started for each test instance so the selector's searches get results.
     */
    private val server = KetoServer.ensureStarted()
    private val region = RegionItem.Country("US")
    private val nutrients = ServingNutrients(120f, 7f, 1f, 10f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

    /**
     * The remote key, serving and full id all carry id, so foods with different ids are different
     * picks.
     */
    private fun food(id: Long) = Food(
        DiarySource.FoodSource(FoodKey.Remote(id, region)), "Food $id",
        listOf(Serving(id, id, null, 28f, "g", 1f, "1 slice", "slice", nutrients)),
        false, false, null, EatableFullId(null, null, id, region), null, null, "Generic", null, null,
    )

    @Test
    fun aFreeUserPicksUpToTheFreeMealsCount() {
        // Keyed by toConsumableKey, the same key the state's selected map uses.
        val picked = listOf(food(1), food(2)).associateBy { it.toConsumableKey() }
        // Three logged today and two picked reach the five free meals: a sixth is refused.
        val state = ConsumableSelectorState(
            selected = picked,
            global = ConsumableSelectorState.Global(todayConsumedCount = 3, freeTrialMealsCount = 5),
        )

        // 3 logged plus 2 picked reach the limit of 5, so a third pick would make 6.
        assertFalse(state.canBeSelected(food(3)))
        // Without food 2 the total is 3 + 1 = 4, so food 3 fits.
        assertTrue(state.copy(selected = picked - food(2).toConsumableKey()).canBeSelected(food(3)))
        // Premium lifts the cap with the counts unchanged.
        assertTrue(state.copy(global = state.global.copy(isUserPremium = true)).canBeSelected(food(3)))
    }

    /**
     * Nullable, so close() also works for the state test, which starts no activity.
     */
    private var app: ActivityController<KetoRootActivity>? = null

    @After
    fun close() {
        app?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // Reset so foods logged today do not count toward the next test's cap.
        ComposeTaps.freshDatabase()
    }

    /**
     * Depth-first, first match wins; isShown also needs every ancestor visible.
     */
    private fun shown(id: Int, v: View): View? = if (v.id == id && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(id, g.getChildAt(it)) } }

    /** The shown list's rows by their food's name. */
    private fun rows(root: View) =
        (shown(R.id.rcv_items, root) as RecyclerView?)?.children.orEmpty().associateBy { it.findViewById<TextView?>(R.id.txv_food_name)?.text.toString() }

    /**
     * Until [condition] holds, lays out home's Compose roots, as a frame would (Robolectric draws none, and the views Compose
     * hosts are laid out with it); a drawn window would draw home's icons, whose vector cache gets no bitmap here.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun waitFramed(root: View, condition: () -> Boolean) {
        // Every Compose view root under v, depth-first.
        fun roots(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) + ((v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList() ?: emptyList())
        // Measure and layout run before each check, so views added since the last poll are placed.
        ComposeTaps.waitFor { roots(root).forEach { it.measureAndLayoutForTest() }; condition() }
    }

    /** The three foods listed ticked in name order, a tap at a time, as a user's: the selector keeps two events waiting, not three. */
    private fun tickAll(root: View) {
        // Waits for the search's three results before any tick.
        waitFramed(root) { rows(root).size == 3 }
        // Sorting fixes the order; rows is read again for each name so the row's current view is
        // clicked, and the 100 ms idle lets each tap be handled before the next.
        for (name in rows(root).keys.sorted()) rows(root)[name]!!.findViewById<CheckBox>(R.id.chbox_add_meals).performClick().also { TestViews.idle(100) }
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** On home, the add button's Lunch, "chees" searched and the three foods found ticked in name order: the selector's view model. */
    private fun pickCheeses(root: View): FoodSearchViewModel {
        // No names are passed, so this only searches; tickAll does the ticking.
        ComposeTaps.searchInSelector(root, "Lunch", "chees")
        tickAll(root)
        // The visible selector is the BaseListFragment with a positive height; processor is its
        // view model.
        return app!!.get().supportFragmentManager.all().filterIsInstance<BaseListFragment>().first { (it.view?.height ?: 0) > 0 }.processor
    }

    @Test
    fun foodLoggedTodayCountsTowardsTheFreeMeals() {
        // An unpaid user (the billing stand-in has no purchase) logs three foods today from home's add button.
        val (started, root) = ComposeTaps.startedHome()
        // Kept so close() can destroy it.
        app = started
        // With nothing logged today, all three ticks are taken.
        assertEquals(3, pickCheeses(root).states.value!!.selected.size)
        ComposeTaps.tap(root, "Select")
        val graph = KetoDietTrackerApp.mainComponent.graph
        fun logged() = runBlocking(Dispatchers.IO) { graph.consumedItemRepository.observeConsumedOnDay(graph.dateRepository.getCurrentDayNumber()).first() }
        // Waits until three items are stored and Select is gone, so the selector has closed before
        // it is opened again.
        ComposeTaps.waitFor { logged().size == 3 && "Select" !in TestViews.composeTexts(root) }

        // Opened again, the selector takes two more of the five free meals and refuses the third.
        assertEquals(listOf("Cheddar Cheese", "Cream Cheese"), pickCheeses(root).states.value!!.selected.values.map { it.name }.sorted())
    }

    @Test
    fun aTickPastTheFreeMealsShowsTheBlockerInItsRow() {
        // An unpaid user with nothing logged today ticks the three cheeses, then the three foods "oil" finds: the sixth
        // tick (Olive Oil, last by name) passes the five free meals.
        val (started, root) = ComposeTaps.startedHome()
        app = started
        // The cheeses are picked with nothing logged, so all three are taken and count toward the
        // five.
        val selector = pickCheeses(root)
        (shown(R.id.actxv_search_meal, root) as EditText).run { setText("oil"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // The rows for the new query replace the cheese rows; Coconut Oil shown means they are in.
        waitFramed(root) { "Coconut Oil" in rows(root) }
        // Ticks the three oils by name: the first two make 5 picks and Olive Oil, last, would be
        // the sixth.
        tickAll(root)

        // The refused food stays unpicked: its row, box and all, gives way to the upsell placeholder; the other two stay ticked.
        assertEquals(5, selector.states.value!!.selected.size)
        // The refused row is replaced, so it vanishes from the list and the placeholder shows.
        waitFramed(root) { "Olive Oil" !in rows(root) && shown(R.id.ad_content, root) != null }
        // mapNotNull skips the placeholder row, which has no checkbox.
        assertEquals(listOf(true, true), rows(root).values.mapNotNull { it.findViewById<CheckBox?>(R.id.chbox_add_meals)?.isChecked })
        // A tap on it opens the purchase sheet.
        shown(R.id.ad_content, root)!!.performClick()
        // The purchase sheet is found anywhere in the fragment tree.
        ComposeTaps.waitFor { started.get().supportFragmentManager.all().any { it is PurchaseDialog } }
    }
}
