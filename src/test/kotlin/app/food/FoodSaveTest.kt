package app.food

import app.model.MealBreakdown
import app.nutrition.ListItem
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Response2

/** Adding food: a food picked from the search results and saved is logged to the meal the selector was opened for. */
@RunWith(RobolectricTestRunner::class)
class FoodSaveTest {
    private val server = KetoServer.ensureStarted()

    @Test
    fun aPickedFoodIsSavedToTheMeal() {
        ComposeTaps.freshDatabase()
        val component = KetoDietTrackerApp.mainComponent
        // As the add button's "Lunch" sets it before the selector opens.
        runBlocking { component.graph.breakdownRepository.setBreakdown(MealBreakdown.LUNCH) }
        val viewModel = component.foodSearchViewModel()
        viewModel.sendEvent(RecipeEvent.TextEntered("chees"))
        assertTrue(TestViews.waitFor { viewModel.states.value?.searchPage is Response2.Success })
        val food = viewModel.states.value!!.searchItems.filterIsInstance<ListItem.ConsumableCandidate>()
            .map { it.eatable.source }.first { it.name == "Cream Cheese" }

        viewModel.sendEvent(RecipeEvent.EatableToggled(food, true))
        viewModel.sendEvent(RecipeEvent.Save)
        assertTrue(TestViews.waitFor { viewModel.events.value == SearchEffect.GoBack })

        val logged = runBlocking(Dispatchers.IO) {
            component.graph.consumedItemRepository.observeConsumedOnDay(component.graph.dateRepository.getCurrentDayNumber()).first()
        }
        assertEquals(listOf("Cream Cheese"), logged.map { it.consumable.name })
        assertEquals(food.servings.first().numberOfUnits, logged.single().servingAmount)
        assertEquals(MealBreakdown.LUNCH, logged.single().dailyBreakdown)
        runBlocking { component.graph.breakdownRepository.setBreakdown(MealBreakdown.NO_BREAKDOWN) }
    }
}
