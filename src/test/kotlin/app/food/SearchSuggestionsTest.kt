package app.food

import app.nutrition.ListItem
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Response2

/** Adding food: the search line offers the backend's suggestions for a typed prefix and, emptied, the past searches; a picked one is searched. */
@RunWith(RobolectricTestRunner::class)
class SearchSuggestionsTest {
    private val server = KetoServer.ensureStarted()

    @Test
    fun aPrefixGetsSuggestionsAndAnEmptiedLineThePastSearches() {
        val component = KetoDietTrackerApp.mainComponent
        val search = component.foodSearchViewModel()
        search.sendEvent(RecipeEvent.TextEntered("chees"))
        assertTrue(TestViews.waitFor { search.states.value?.searchPage is Response2.Success })
        search.sendEvent(RecipeEvent.EatableToggled(search.states.value!!.searchItems.filterIsInstance<ListItem.ConsumableCandidate>().first().eatable.source, true))
        search.sendEvent(RecipeEvent.Save)
        assertTrue(TestViews.waitFor { search.events.value == SearchEffect.GoBack })

        // The selector opened again; the search line reports its typing to the event handler.
        val viewModel = component.foodSearchViewModel()
        val line = FoodSelectorEventHandler(viewModel::processUserEvent) {}
        line.onSearchTextChanged("mozz")
        assertTrue(TestViews.waitFor { viewModel.states.value?.foodAutocomplete?.autocompleteVisible == true })
        assertEquals(listOf("Mozzarella Cheese"), viewModel.states.value!!.foodAutocomplete.items)
        line.onSearchTextChanged("")
        assertTrue(TestViews.waitFor { viewModel.states.value?.foodAutocomplete?.items == listOf("chees") })
        line.submitAutocompleteFoodString("chees", 0)
        assertTrue(TestViews.waitFor { viewModel.states.value?.searchPage is Response2.Success })
        assertEquals(false, viewModel.states.value!!.foodAutocomplete.autocompleteVisible)
    }
}
