package app.food

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.diet.FoodModel
import app.foodinfo.ui.ComposeFoodInfoBottomSheetFragment
import app.model.MealBreakdown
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The food selector's basket in the started app (the add button's Lunch): the picked foods, shown on a long press of
 * the select button; a food picked on its info sheet in another serving is logged in that serving.
 */
@RunWith(RobolectricTestRunner::class)
class SelectorBasketTest {
    private var app: ActivityController<KetoRootActivity>? = null

    @After
    fun close() {
        app?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        ComposeTaps.freshDatabase()
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private lateinit var activity: KetoRootActivity

    // Robolectric draws no frames, and a frame's layout is when Compose lays out the selector it hosts.
    @OptIn(ExperimentalComposeUiApi::class)
    private fun frame(v: View = activity.window.decorView) {
        fun roots(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) + ((v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList() ?: emptyList())
        roots(v).forEach { it.measureAndLayoutForTest() }
    }

    /** The started app of a returning user, its add button's Lunch tapped and the server's foods [names] searched ([query]) and ticked: the selector's page. */
    private fun selector(vararg names: String, query: String = "chees"): View {
        KetoServer.ensureStarted()
        val (started, screen) = ComposeTaps.startedHome()
        app = started
        activity = started.get()
        ComposeTaps.searchInSelector(screen, "Lunch", query, *names)
        fun page() = activity.supportFragmentManager.all().filterIsInstance<FoodSelectorFragment>().firstOrNull()?.view?.takeIf { it.height > 0 }
        ComposeTaps.waitFor { frame(); page() != null }
        return page()!!
    }

    private fun View.rows(list: Int) = findViewById<RecyclerView?>(list)?.children.orEmpty()
        .associateBy { it.findViewById<TextView>(R.id.txv_food_name)?.text.toString() }

    /** The select button of [page], long pressed: the basket opens. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun openBasket(page: View) {
        fun SemanticsNode.find(text: String): SemanticsNode? =
            if (config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) this else children.firstNotNullOfOrNull { it.find(text) }
        val select = page.findViewById<ViewGroup>(R.id.food_selector_select)
        val label = (select.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode.find("Select")!!
        generateSequence(label) { it.parent }.first { SemanticsActions.OnLongClick in it.config }.config[SemanticsActions.OnLongClick].action!!.invoke()
    }

    @Test
    fun theBasketListsThePickedFoodsAndAFoodUntickedThereIsNotLogged() {
        // Two of the server's cheeses searched and ticked.
        val page = selector("Cream Cheese", "Cheddar Cheese")
        fun rows(list: Int) = page.rows(list)
        val select = page.findViewById<ViewGroup>(R.id.food_selector_select)
        ComposeTaps.waitFor { "2" in TestViews.composeTexts(select) }

        // The select button, long pressed, shows the basket with both.
        openBasket(page)
        ComposeTaps.waitFor { frame(); rows(R.id.rcv_selected_eatables).keys == setOf("Cream Cheese", "Cheddar Cheese") }

        // Unticked there, the cheddar leaves the basket and the count; Save logs the cream cheese alone.
        rows(R.id.rcv_selected_eatables)["Cheddar Cheese"]!!.findViewById<CheckBox>(R.id.chbox_add_meals).performClick()
        ComposeTaps.waitFor { frame(); rows(R.id.rcv_selected_eatables).keys == setOf("Cream Cheese") && "1" in TestViews.composeTexts(select) }
        ComposeTaps.tap(select, "Select")
        val graph = KetoDietTrackerApp.mainComponent.graph
        fun logged() = runBlocking(Dispatchers.IO) { graph.consumedItemRepository.observeConsumedOnDay(graph.dateRepository.getCurrentDayNumber()).first() }
        ComposeTaps.waitFor { logged().isNotEmpty() }
        assertEquals(listOf("Cream Cheese" to MealBreakdown.LUNCH), logged().map { it.consumable.name to it.dailyBreakdown })
    }

    @Test
    fun theBasketsResetUnticksThePickedFoods() {
        val page = selector("Cream Cheese", "Cheddar Cheese")
        val select = page.findViewById<ViewGroup>(R.id.food_selector_select)
        ComposeTaps.waitFor { "2" in TestViews.composeTexts(select) }
        openBasket(page)
        ComposeTaps.waitFor { frame(); page.rows(R.id.rcv_selected_eatables).size == 2 }

        // Its Reset empties the basket and the count.
        page.findViewById<View>(R.id.btn_reset).performClick()
        ComposeTaps.waitFor { frame(); page.rows(R.id.rcv_selected_eatables).isEmpty() && "2" !in TestViews.composeTexts(select) }
    }

    @Test
    fun aTickedFoodDeletedFromItsSheetLeavesTheBasket() {
        val page = selector("Cream Cheese")
        // A quick food typed and saved as the quick-food sheet does, ticked as the lists send it.
        val food = ComposeTaps.savedQuickFood()
        val host = activity.supportFragmentManager.all().filterIsInstance<BaseListFragment>().first { (it.view?.height ?: 0) > 0 }
        host.processor.processUserEvent(RecipeEvent.EatableToggled(food, true))
        val select = page.findViewById<ViewGroup>(R.id.food_selector_select)
        ComposeTaps.waitFor { "2" in TestViews.composeTexts(select) }

        // Its row's tap opens its sheet, as the lists send it; the sheet's trash (after its empty title), confirmed, deletes it.
        host.processor.processUserEvent(RecipeEvent.EatableSelected(food))
        fun sheet() = activity.supportFragmentManager.all().filterIsInstance<ComposeFoodInfoBottomSheetFragment>()
            .mapNotNull { it.dialog?.window?.decorView }.firstOrNull { frame(it); "Trail mix" in TestViews.composeTexts(it) }
        ComposeTaps.waitFor { sheet() != null }
        ComposeTaps.deleteFromSheet(sheet()!!)
        // The count and the basket keep the cheese alone.
        ComposeTaps.waitFor { frame(); "1" in TestViews.composeTexts(select) }
        openBasket(page)
        ComposeTaps.waitFor { frame(); page.rows(R.id.rcv_selected_eatables).keys == setOf("Cream Cheese") }
    }

    @Test
    fun aTickedFoodDeletedFromItsSheetInTheBasketLeavesTheBasket() {
        val page = selector()
        val food = ComposeTaps.savedQuickFood()
        val host = activity.supportFragmentManager.all().filterIsInstance<BaseListFragment>().first { (it.view?.height ?: 0) > 0 }
        host.processor.processUserEvent(RecipeEvent.EatableToggled(food, true))
        ComposeTaps.waitFor { frame(); "Cream Cheese" in page.rows(R.id.rcv_items) }
        page.rows(R.id.rcv_items)["Cream Cheese"]!!.findViewById<CheckBox>(R.id.chbox_add_meals).performClick()
        val select = page.findViewById<ViewGroup>(R.id.food_selector_select)
        ComposeTaps.waitFor { "2" in TestViews.composeTexts(select) }

        // In the basket, the quick food's row tapped opens its sheet there; its trash, confirmed, deletes it.
        openBasket(page)
        ComposeTaps.waitFor { frame(); "Trail mix" in page.rows(R.id.rcv_selected_eatables) }
        page.rows(R.id.rcv_selected_eatables)["Trail mix"]!!.performClick()
        fun sheet() = activity.supportFragmentManager.all().filterIsInstance<ComposeFoodInfoBottomSheetFragment>()
            .mapNotNull { it.dialog?.window?.decorView }.firstOrNull { frame(it); "Trail mix" in TestViews.composeTexts(it) }
        ComposeTaps.waitFor { sheet() != null }
        ComposeTaps.deleteFromSheet(sheet()!!)
        // The basket and the count keep the cheese alone.
        ComposeTaps.waitFor { frame(); page.rows(R.id.rcv_selected_eatables).keys == setOf("Cream Cheese") && "1" in TestViews.composeTexts(select) }
    }

    @Test
    fun aServingPickedOnAFoodsSheetIsLoggedWithItsKcal() {
        // The server's Avocado (1 medium: 240 kcal; 100 g: 160 kcal) searched; its row's tap opens its sheet.
        val page = selector(query = "avoc")
        ComposeTaps.waitFor { frame(); "Avocado" in page.rows(R.id.rcv_items) }
        page.rows(R.id.rcv_items)["Avocado"]!!.performClick()
        fun sheet() = activity.supportFragmentManager.all().filterIsInstance<ComposeFoodInfoBottomSheetFragment>()
            .mapNotNull { it.dialog?.window?.decorView }.firstOrNull { frame(it); "Avocado" in TestViews.composeTexts(it) }
        ComposeTaps.waitFor { sheet() != null }

        // The serving's label opens the menu of the food's servings; "g" picked, then 50 typed as the amount.
        ComposeTaps.pickInMenu(sheet()!!, "medium", "g")
        ComposeTaps.type(sheet()!!, 0, "50")

        // The sheet's Select ticks the food with that serving; the selector's Select logs it.
        ComposeTaps.tap(sheet()!!, "Select")
        val select = page.findViewById<ViewGroup>(R.id.food_selector_select)
        ComposeTaps.waitFor { sheet() == null && "1" in TestViews.composeTexts(select) }
        ComposeTaps.tap(select, "Select")
        val graph = KetoDietTrackerApp.mainComponent.graph
        fun logged() = runBlocking(Dispatchers.IO) { graph.consumedItemRepository.observeConsumedOnDay(graph.dateRepository.getCurrentDayNumber()).first() }
        ComposeTaps.waitFor { logged().isNotEmpty() }
        val row = logged().single().toModel().let { it.toIngredientUsage((it.consumable as FoodModel).toPresentation()) }
        assertEquals(1, row.serving.servingPosition)
        assertEquals(50f, row.serving.servingAmount)
        assertEquals(80f, row.nutrients.calories, 0.01f)
    }
}
