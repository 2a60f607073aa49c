package app.food

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.model.MealBreakdown
import app.water.ComposeTaps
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

    /** Taps the add button and its Lunch, then the selector's search tab (selected already); sends [query], if any, and ticks [names]. */
    private fun openSelector(query: String?, vararg names: String) {
        KetoServer.ensureStarted()
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        TestViews.idle(1000)
        ComposeTaps.searchInSelector(screen.requireView(), "Lunch", query, *names)
    }

    @After
    fun close() {
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFoodSearchedInTheAddButtonsSelectorIsLoggedToItsMeal() {
        // The add button's Lunch, then the search tab, tapped, opens its search line; a query sent from the keyboard lists the server's foods.
        openSelector("chees", "Cream Cheese")
        val root = screen.requireView()
        assertEquals(true, TestViews.viewTexts(root).containsAll(listOf("Search", "Favorites", "Recipes")))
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
        openSelector(null)
        shown(R.id.ib_add_meal_with_bar_code)!!.performClick()
        ComposeTaps.waitFor { frame(); shown(R.id.barcode_input_view) != null }

        // The scanner's Cancel brings the search line back.
        shown(R.id.bttn_cancel_scan)!!.performClick()
        ComposeTaps.waitFor { frame(); shown(R.id.actxv_search_meal) != null }
    }
}
