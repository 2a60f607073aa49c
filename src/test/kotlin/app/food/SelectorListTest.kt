/*
 * Drives the food selector's search page in Robolectric against the server started by KetoServer.
 * A plain FragmentActivity inflates the search layout, a RecipeListHolder renders each state the
 * view model emits, and row taps go back into the view model through FoodSelectorEventHandler's
 * item listener. Each test searches first through searched(), then taps one row's box and checks
 * either the view model's selection or the favourites repository.
 */
package app.food

import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.water.ComposeTaps
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The selector's search list: the page's list bound to the view model's state shows the found foods; a row's add box puts its food in the basket; its heart stores a favourite instead. */
@RunWith(RobolectricTestRunner::class)
class SelectorListTest {
    /**
     * Touching the server starts it before the view model searches; the value itself is not read
     * in this file.
     */
    private val server = KetoServer.ensureStarted()

    /** The search page's list bound to [viewModel], showing its three rows for "chees". */
    private fun searched(viewModel: FoodSearchViewModel): RecyclerView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = LayoutInflater.from(activity).inflate(R.layout.view_websearch, null)
        activity.setContentView(page)
        val list = RecipeListHolder(page)
        // The rows report to the selector's event handler, as BaseListFragment hands it to the pages.
        list.adapter.consumableAdapterCallback = FoodSelectorEventHandler(viewModel::processUserEvent) {}.itemListener
        // The observer is registered before the search event, so the first state with results
        // reaches render; observeForever keeps it live without a lifecycle owner.
        viewModel.states.observeForever { list.render(it.searchItems, it.global.goals, it.global.countNetCarbs, state = it.searchPage) }

        viewModel.processUserEvent(RecipeEvent.TextEntered("chees"))
        val rows = page.findViewById<RecyclerView>(R.id.rcv_items)
        // Three rows are what the server answers for "chees"; waitFor polls until the adapter has
        // laid them out, and a false result fails the test.
        assertTrue(TestViews.waitFor { rows.childCount == 3 })
        return rows
    }

    @Test
    fun theSearchPageListsTheFoundFoodsAndARowsAddBoxFillsTheBasket() {
        val viewModel = KetoDietTrackerApp.mainComponent.foodSearchViewModel()
        val rows = searched(viewModel)
        assertEquals(listOf("Cheddar Cheese", "Cream Cheese", "Mozzarella Cheese"),
            (0 until 3).map { rows.getChildAt(it).findViewById<TextView>(R.id.txv_food_name).text.toString() }.sorted())

        (0 until 3).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.txv_food_name).text == "Cream Cheese" }
            .findViewById<CheckBox>(R.id.chbox_add_meals).performClick()
        // The tap reaches the view model through the item listener and processUserEvent, so the
        // basket updates asynchronously; only the Cream Cheese name may be among the selected
        // values.
        assertTrue(TestViews.waitFor { viewModel.states.value!!.selected.values.map { it.name } == listOf("Cream Cheese") })
    }

    @Test
    fun aRowsHeartStoresTheFavouriteAndLeavesTheBasketEmpty() {
        // The database is emptied first so a favourite left by an earlier test cannot satisfy the
        // isNotEmpty check below.
        ComposeTaps.freshDatabase()
        val component = KetoDietTrackerApp.mainComponent
        val viewModel = component.foodSearchViewModel()
        searched(viewModel).getChildAt(0).findViewById<CheckBox>(R.id.chbox_add_favorites).performClick()
        // loadConsumables is a suspend call run on the IO dispatcher inside each poll; the heart
        // writes to the favourites store, so the view model's selection must stay empty.
        assertTrue(TestViews.waitFor { runBlocking(Dispatchers.IO) { component.graph.favoritesRepository.loadConsumables() }.isNotEmpty() })
        assertTrue(viewModel.states.value!!.selected.isEmpty())
    }
}
