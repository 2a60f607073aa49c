package app.food

import app.nutrition.ListItem
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Response2

/** Adding food: a typed query lists the backend's (stand-in's) matching foods and joins the history; a picked food joins the basket; a scanned code lists its food. */
@RunWith(RobolectricTestRunner::class)
class FoodSearchTest {
    private val server = KetoServer.ensureStarted()

    @Test
    fun aTypedQueryListsTheMatchingFoodsAndAPickedOneJoinsTheBasket() {
        ComposeTaps.freshDatabase()
        val component = KetoDietTrackerApp.mainComponent
        val viewModel = component.foodSearchViewModel()

        viewModel.sendEvent(RecipeEvent.TextEntered("chees"))
        // The search runs off the main thread; its page is posted back to the main looper.
        for (i in 0 until 150) {
            if (viewModel.states.value?.searchPage is Response2.Success) break
            Thread.sleep(20)
            TestViews.idle(50)
        }
        val found = viewModel.states.value!!.searchItems.filterIsInstance<ListItem.ConsumableCandidate>().map { it.eatable.source }
        assertEquals(listOf("Cheddar Cheese", "Cream Cheese", "Mozzarella Cheese"), found.map { it.name }.sorted())

        viewModel.sendEvent(RecipeEvent.EatableToggled(found.first { it.name == "Cream Cheese" }, true))
        TestViews.idle(50)
        assertEquals(listOf("Cream Cheese"), viewModel.states.value!!.selected.values.map { it.name })
        val history = runBlocking(Dispatchers.IO) {
            component.graph.searchHistoryRepository.getHistory(component.graph.regionRepository.getRegion())
        }
        assertEquals(listOf("chees"), history)
    }

    @Test
    fun aScannedCodeListsTheFoodCarryingIt() {
        val viewModel = KetoDietTrackerApp.mainComponent.foodSearchViewModel()
        // The scanner page reports its code to the selector's event handler (ConsumableSelectorAdapter).
        FoodSelectorEventHandler(viewModel::processUserEvent) {}.onBarcodeScanned("0689544083009")
        assertTrue(TestViews.waitFor { viewModel.states.value?.barcodesPage is Response2.Success })
        assertEquals(listOf("Greek Yogurt Full Fat"), viewModel.states.value!!.barcodeItems.filterIsInstance<ListItem.ConsumableCandidate>().map { it.eatable.source.name })
    }
}
