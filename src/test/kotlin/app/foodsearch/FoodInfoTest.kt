package app.foodsearch

import app.food.ListTab
import app.food.RecipeEvent
import app.food.SearchEffect
import app.food.action.RecipeCommand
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

/** The food info sheet's view model on a food tapped in the search results: its amount, and its favourite, which the selector's favourites tab then lists. */
@RunWith(RobolectricTestRunner::class)
class FoodInfoTest {
    private val server = KetoServer.ensureStarted()
    private val component = KetoDietTrackerApp.mainComponent

    /** The info sheet's view model holding the first search result for "chees". */
    private fun opened(): RecipeDetailViewModel {
        val search = component.foodSearchViewModel()
        search.sendEvent(RecipeEvent.TextEntered("chees"))
        assertTrue(TestViews.waitFor { search.states.value?.searchPage is Response2.Success })
        val food = search.states.value!!.searchItems.filterIsInstance<ListItem.ConsumableCandidate>().first().eatable.source
        // A tapped result asks its host to open the info sheet on it, as BaseListFragment does.
        search.sendEvent(RecipeEvent.EatableSelected(food))
        assertTrue(TestViews.waitFor { search.events.value is SearchEffect.ShowGoals })
        val show = search.events.value as SearchEffect.ShowGoals
        val info = component.foodInfoViewModel()
        info.sendEvent(RecipeCommand.CandidateConfirmed(show.model, show.existingEntry, liked = show.isEditing))
        assertTrue(TestViews.waitFor { info.states.value?.candidate != null })
        return info
    }

    @Test
    fun theNutrientsFollowTheAmount() {
        val info = opened()
        val before = info.states.value!!.candidate!!
        info.sendEvent(RecipeCommand.PortionSet(before.serving.servingAmount * 3))
        assertTrue(TestViews.waitFor { info.states.value!!.candidate!!.serving != before.serving })
        assertEquals(before.nutrients.calories * 3, info.states.value!!.candidate!!.nutrients.calories, 0.01f)
    }

    @Test
    fun aFavouriteIsStoredAndListedOnTheFavouritesTab() {
        ComposeTaps.freshDatabase()
        val info = opened()
        info.sendEvent(RecipeCommand.FavoriteSet(true))
        val favorites = component.graph.favoritesRepository
        assertTrue(TestViews.waitFor { runBlocking(Dispatchers.IO) { favorites.loadConsumables() }.isNotEmpty() })
        assertTrue(info.states.value!!.candidate!!.source.isFavorite)

        // The selector opened again, on its favourites tab (as the tab's selection sends it).
        val selector = component.foodSearchViewModel()
        selector.sendEvent(RecipeEvent.NewTabSelected(ListTab.FAVORITES))
        val name = info.states.value!!.candidate!!.source.name
        assertTrue(TestViews.waitFor { selector.states.value?.favoriteItems.orEmpty().any { (it as? ListItem.ConsumableCandidate)?.eatable?.source?.name == name } })
    }
}
