package app.food

import app.usecase.FoodSearchRequest
import app.usecase.SaveSearchHistoryUseCase
import app.usecase.SearchFoodUseCase
import app.usecase.SearchSuggestionsUseCase
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.server.KetoServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Adding food: a typed query is searched on the backend (its stand-in) and kept in the history. */
@RunWith(RobolectricTestRunner::class)
class FoodSearchTest {
    private val server = KetoServer.ensureStarted()
    private val graph = KetoDietTrackerApp.mainComponent.graph

    @Test
    fun aTypedQueryListsTheMatchingFoodsAndJoinsTheHistory() = runBlocking(kotlinx.coroutines.Dispatchers.IO) {
        val page = SearchFoodUseCase(graph.regionRepository, graph.searchRepository)
            .execute(FoodSearchRequest("chees", 0)).getOrThrow()

        assertEquals(listOf("Cheddar Cheese", "Cream Cheese", "Mozzarella Cheese"), page.consumable.map { it.name }.sorted())
        SaveSearchHistoryUseCase(graph.searchHistoryRepository, graph.regionRepository).execute("chees")
        val suggestions = SearchSuggestionsUseCase(graph.searchHistoryRepository, app.activity2.JsonSearchSuggestionSource(graph.context, graph.moshi), graph.regionRepository)
        assertEquals(listOf("chees"), suggestions.execute().getOrThrow())
    }
}
