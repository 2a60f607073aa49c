package app.food

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.model.MealBreakdown
import app.water.ComposeTaps
import com.google.android.material.tabs.TabLayout
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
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

/** The food selector on screen: opened from the main screen's add button for a meal, laid out under the screen's header; a food searched and ticked there is logged to the meal. */
@RunWith(RobolectricTestRunner::class)
class FoodSelectorFragmentTest {
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val screen = MainContentComposeFragment()

    // Robolectric draws no frames, and a frame is when Compose measures the views it hosts
    // (a view added to the hosted frame asks for a layout that only the next frame does).
    private fun frame() = screen.requireView().draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))

    /** The shown view with [id] under [v]. */
    private fun shown(id: Int, v: View = screen.requireView()): View? = if (v.id == id && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(id, g.getChildAt(it)) } }

    /** Taps the add button and its Lunch; returns once the selector's pages are laid out. */
    private fun openSelector() {
        KetoServer.ensureStarted()
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        TestViews.idle(1000)

        // The add button is the screen's one clickable while its menu is closed; a meal there opens the selector.
        val root = screen.requireView()
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            listOfNotNull(takeIf { config.getOrNull(SemanticsActions.OnClick) != null }) + children.flatMap { it.clickables() }
        ((root as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
            .clickables().single().config[SemanticsActions.OnClick].action!!.invoke()
        TestViews.idle(300)
        ComposeTaps.tap(root, "Lunch")
        ComposeTaps.waitFor { frame(); shown(R.id.pager)?.run { height > 0 } == true }
    }

    @After
    fun close() {
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the selector's search tab (selected already) and waits for its search line. */
    private fun searchLine(): EditText {
        shown(R.id.tabs_layout).let { it as TabLayout }.getTabAt(0)!!.view.performClick()
        ComposeTaps.waitFor { frame(); shown(R.id.actxv_search_meal) != null }
        return shown(R.id.actxv_search_meal) as EditText
    }

    @Test
    fun aFoodSearchedInTheAddButtonsSelectorIsLoggedToItsMeal() {
        openSelector()
        val root = screen.requireView()
        assertEquals(true, TestViews.viewTexts(root).containsAll(listOf("Search", "Favorites", "Recipes")))

        // The search tab, tapped, opens its search line; a query sent from the keyboard lists the server's foods.
        val line = searchLine()
        line.setText("chees")
        line.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        fun row(): View? = (shown(R.id.rcv_items) as RecyclerView?)?.children
            ?.firstOrNull { it.findViewById<TextView>(R.id.txv_food_name)?.text == "Cream Cheese" }
        ComposeTaps.waitFor { frame(); row() != null }
        row()!!.findViewById<CheckBox>(R.id.chbox_add_meals).performClick()
        ComposeTaps.waitFor { "Select" in TestViews.composeTexts(root) }
        ComposeTaps.tap(root, "Select")

        val graph = KetoDietTrackerApp.mainComponent.graph
        fun logged() = runBlocking(Dispatchers.IO) { graph.consumedItemRepository.observeConsumedOnDay(graph.dateRepository.getCurrentDayNumber()).first() }
        ComposeTaps.waitFor { logged().isNotEmpty() }
        assertEquals(listOf("Cream Cheese" to MealBreakdown.LUNCH), logged().map { it.consumable.name to it.dailyBreakdown })
    }

    @Test
    fun theBarcodeButtonOpensTheScanner() {
        shadowOf(controller.get().application).grantPermissions(Manifest.permission.CAMERA)
        openSelector()
        searchLine()
        shown(R.id.ib_add_meal_with_bar_code)!!.performClick()
        ComposeTaps.waitFor { frame(); shown(R.id.barcode_input_view) != null }

        // The scanner's Cancel brings the search line back.
        shown(R.id.bttn_cancel_scan)!!.performClick()
        ComposeTaps.waitFor { frame(); shown(R.id.actxv_search_meal) != null }
    }
}
