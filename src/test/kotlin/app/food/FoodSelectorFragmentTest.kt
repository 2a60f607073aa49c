/*
 * Exercises the food selector inside the running app. openSelector starts the server and home,
 * then walks the add button, Lunch and the search tab through ComposeTaps, leaving the activity
 * and root in fields for the test body and for @After. One test checks the search results, the
 * selector's tabs, the saved search history and the item logged for today; the other opens the
 * barcode scanner and cancels back to the search line. Stored data is read through the app's
 * dependency graph on the IO dispatcher.
 */
package app.food

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The food selector on screen: opened from home's add button for a meal, laid out under the screen's header; a food searched and ticked there is logged to the meal. */
@RunWith(RobolectricTestRunner::class)
class FoodSelectorFragmentTest {
    private lateinit var controller: ActivityController<KetoRootActivity>
    private lateinit var root: View

    // Robolectric draws no frames, and a frame is when Compose measures the views it hosts
    // (a view added to the hosted frame asks for a layout that only the next frame does).
    private fun frame() = root.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))

    /** The shown view with [id] under [v]. */
    private fun shown(id: Int, v: View = root): View? = if (v.id == id && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(id, g.getChildAt(it)) } }

    /** The started app's home: taps the add button and its Lunch, then the selector's search tab (selected already); sends [query], if any, and ticks [names]. */
    private fun openSelector(query: String?, vararg names: String) {
        // The server is up before the app starts, so home's first loads reach it.
        KetoServer.ensureStarted()
        ComposeTaps.startedHome().let { (app, screen) -> controller = app; root = screen }
        ComposeTaps.searchInSelector(root, "Lunch", query, *names)
    }

    @After
    fun close() {
        // controller is lateinit, so a test that fails before openSelector makes this throw.
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFoodSearchedInTheAddButtonsSelectorIsLoggedToItsMeal() {
        // The add button's Lunch, then the search tab, tapped, opens its search line; a query sent from the keyboard lists the
        // server's foods and joins the search history.
        openSelector("chees", "Cream Cheese")
        // Names in the rows the list has laid out.
        fun rows() = (shown(R.id.rcv_items) as RecyclerView).children.mapNotNull { it.findViewById<TextView?>(R.id.txv_food_name)?.text?.toString() }.toList()
        // Sorted, so the order the server returns them in is not part of the check.
        assertEquals(listOf("Cheddar Cheese", "Cream Cheese", "Mozzarella Cheese"), rows().sorted())
        // All three selector tabs are present while it is open.
        assertEquals(true, TestViews.viewTexts(root).containsAll(listOf("Search", "Favorites", "Recipes")))
        ComposeTaps.waitFor { "Select" in TestViews.composeTexts(root) }
        ComposeTaps.tap(root, "Select")

        val graph = KetoDietTrackerApp.mainComponent.graph
        // The history is kept per region, so it is read for the current one; the sent query is its
        // only entry.
        assertEquals(listOf("chees"), runBlocking(Dispatchers.IO) { graph.searchHistoryRepository.getHistory(graph.regionRepository.getRegion()) })
        // first() takes the flow's current list for the selected day, a snapshot the wait below
        // polls.
        fun logged() = runBlocking(Dispatchers.IO) { graph.consumedItemRepository.observeConsumedOnDay(graph.dateRepository.getCurrentDayNumber()).first() }
        ComposeTaps.waitFor { logged().isNotEmpty() }
        // One item, logged to LUNCH, the meal chosen from the add button.
        assertEquals(listOf("Cream Cheese" to MealBreakdown.LUNCH), logged().map { it.consumable.name to it.dailyBreakdown })
    }

    @Test
    fun theBarcodeButtonOpensTheScanner() {
        // Granted before the app starts, so the scanner opens with no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // No query and no names: the search line stays empty and nothing is ticked.
        openSelector(null)
        shown(R.id.ib_add_meal_with_bar_code)!!.performClick()
        ComposeTaps.waitFor { frame(); shown(R.id.barcode_input_view) != null }

        // The scanner's Cancel brings the search line back.
        shown(R.id.bttn_cancel_scan)!!.performClick()
        // Cancel must leave the search line shown again.
        ComposeTaps.waitFor { frame(); shown(R.id.actxv_search_meal) != null }
    }
}
