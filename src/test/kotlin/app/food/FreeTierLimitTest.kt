package app.food

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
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
    private val server = KetoServer.ensureStarted()
    private val region = RegionItem.Country("US")
    private val nutrients = ServingNutrients(120f, 7f, 1f, 10f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

    private fun food(id: Long) = Food(
        DiarySource.FoodSource(FoodKey.Remote(id, region)), "Food $id",
        listOf(Serving(id, id, null, 28f, "g", 1f, "1 slice", "slice", nutrients)),
        false, false, null, EatableFullId(null, null, id, region), null, null, "Generic", null, null,
    )

    @Test
    fun aFreeUserPicksUpToTheFreeMealsCount() {
        val picked = listOf(food(1), food(2)).associateBy { it.toConsumableKey() }
        // Three logged today and two picked reach the five free meals: a sixth is refused.
        val state = ConsumableSelectorState(
            selected = picked,
            global = ConsumableSelectorState.Global(todayConsumedCount = 3, freeTrialMealsCount = 5),
        )

        assertFalse(state.canBeSelected(food(3)))
        assertTrue(state.copy(selected = picked - food(2).toConsumableKey()).canBeSelected(food(3)))
        assertTrue(state.copy(global = state.global.copy(isUserPremium = true)).canBeSelected(food(3)))
    }

    private var app: ActivityController<KetoRootActivity>? = null

    @After
    fun close() {
        app?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        ComposeTaps.freshDatabase()
    }

    /** On home, the add button's Lunch, "chees" searched and the three foods found ticked in name order: the selector's view model. */
    private fun pickCheeses(root: View): FoodSearchViewModel {
        ComposeTaps.searchInSelector(root, "Lunch", "chees")
        fun shown(id: Int, v: View = root): View? = if (v.id == id && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(id, g.getChildAt(it)) } }
        fun rows() = (shown(R.id.rcv_items) as RecyclerView?)?.children.orEmpty().associateBy { it.findViewById<TextView?>(R.id.txv_food_name)?.text.toString() }
        ComposeTaps.waitFor { root.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))); rows().size == 3 }
        // A tap at a time, as a user's: the selector keeps two events waiting, not three.
        for (name in rows().keys.sorted()) rows()[name]!!.findViewById<CheckBox>(R.id.chbox_add_meals).performClick().also { TestViews.idle(100) }
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        return app!!.get().supportFragmentManager.all().filterIsInstance<BaseListFragment>().first { (it.view?.height ?: 0) > 0 }.processor
    }

    @Test
    fun foodLoggedTodayCountsTowardsTheFreeMeals() {
        // An unpaid user (the billing stand-in has no purchase) logs three foods today from home's add button.
        val (started, root) = ComposeTaps.startedHome()
        app = started
        assertEquals(3, pickCheeses(root).states.value!!.selected.size)
        ComposeTaps.tap(root, "Select")
        val graph = KetoDietTrackerApp.mainComponent.graph
        fun logged() = runBlocking(Dispatchers.IO) { graph.consumedItemRepository.observeConsumedOnDay(graph.dateRepository.getCurrentDayNumber()).first() }
        ComposeTaps.waitFor { logged().size == 3 && "Select" !in TestViews.composeTexts(root) }

        // Opened again, the selector takes two more of the five free meals and refuses the third.
        assertEquals(listOf("Cheddar Cheese", "Cream Cheese"), pickCheeses(root).states.value!!.selected.values.map { it.name }.sorted())
    }
}
