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
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.model.MealBreakdown
import app.water.ComposeTaps
import com.google.android.material.tabs.TabLayout
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainContentComposeFragment
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The food selector's basket in the started app (the add button's Lunch): the picked foods, shown on a long press of the select button. */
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

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun theBasketListsThePickedFoodsAndAFoodUntickedThereIsNotLogged() {
        KetoServer.ensureStarted()
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().also { app = it }.get()
        fun screen() = activity.supportFragmentManager.all().filterIsInstance<MainContentComposeFragment>().firstOrNull()?.view
        ComposeTaps.waitFor { screen() != null }
        TestViews.idle(1000)
        // The add button is the main screen's one clickable while its menu is closed.
        val root = screen()!!
        ComposeTaps.tapMenu(root)
        ComposeTaps.tap(root, "Lunch")
        // Robolectric draws no frames, and a frame's layout is when Compose lays out the selector it hosts.
        fun roots(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) + ((v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList() ?: emptyList())
        fun frame() = roots(root.rootView).forEach { it.measureAndLayoutForTest() }
        fun page() = activity.supportFragmentManager.all().filterIsInstance<FoodSelectorFragment>().firstOrNull()?.view?.takeIf { it.height > 0 }
        ComposeTaps.waitFor { frame(); page() != null }
        val page = page()!!
        fun rows(list: Int) = page.findViewById<RecyclerView?>(list)?.children.orEmpty()
            .associateBy { it.findViewById<TextView>(R.id.txv_food_name)?.text.toString() }

        // Two of the server's cheeses searched and ticked.
        page.findViewById<TabLayout>(R.id.tabs_layout).getTabAt(0)!!.view.performClick()
        ComposeTaps.waitFor { frame(); page.findViewById<EditText?>(R.id.actxv_search_meal)?.isShown == true }
        page.findViewById<EditText>(R.id.actxv_search_meal).run { setText("chees"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        for (name in listOf("Cream Cheese", "Cheddar Cheese")) {
            ComposeTaps.waitFor { frame(); name in rows(R.id.rcv_items) }
            rows(R.id.rcv_items)[name]!!.findViewById<CheckBox>(R.id.chbox_add_meals).performClick()
        }
        val select = page.findViewById<ViewGroup>(R.id.food_selector_select)
        ComposeTaps.waitFor { "2" in TestViews.composeTexts(select) }

        // The select button, long pressed, shows the basket with both.
        fun SemanticsNode.find(text: String): SemanticsNode? =
            if (config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) this else children.firstNotNullOfOrNull { it.find(text) }
        val label = (select.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode.find("Select")!!
        generateSequence(label) { it.parent }.first { SemanticsActions.OnLongClick in it.config }.config[SemanticsActions.OnLongClick].action!!.invoke()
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
}
