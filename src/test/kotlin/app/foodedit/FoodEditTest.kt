package app.foodedit

import app.diet.FoodModel
import app.food.RecipeEvent
import app.food.SearchEffect
import app.model.calories.Calories
import app.model.calories.Carbohydrate
import app.model.calories.Fat
import app.model.calories.Nutrients
import app.model.calories.Protein
import app.nutrition.ListItem
import app.usecase.SaveDailyGoalsUseCase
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

/** Editing a logged food: a new amount set in the edit sheet is saved, and the entry's nutrients scale with it. */
@RunWith(RobolectricTestRunner::class)
class FoodEditTest {
    private val server = KetoServer.ensureStarted()
    private val component = KetoDietTrackerApp.mainComponent

    private fun logged() = runBlocking(Dispatchers.IO) {
        component.graph.consumedItemRepository.observeConsumedOnDay(component.graph.dateRepository.getCurrentDayNumber()).first()
            .single().toModel().let { it.toIngredientUsage((it.consumable as FoodModel).toPresentation()) }
    }

    @Test
    fun aNewAmountIsSavedAndTheNutrientsScale() {
        ComposeTaps.freshDatabase()
        // The sheet shows the entry against the day's goals, so the day has some.
        runBlocking(Dispatchers.IO) {
            SaveDailyGoalsUseCase(component.graph.dietStatsRepository).execute(SaveDailyGoalsUseCase.Params(
                component.graph.dateRepository.getCurrentDayNumber(), Nutrients(Calories(2000f), Carbohydrate(25f), Fat(150f), Protein(100f)), false, false,
            ))
        }
        val search = component.foodSearchViewModel()
        search.sendEvent(RecipeEvent.TextEntered("chees"))
        assertTrue(TestViews.waitFor { search.states.value?.searchPage is Response2.Success })
        val food = search.states.value!!.searchItems.filterIsInstance<ListItem.ConsumableCandidate>().first().eatable.source
        search.sendEvent(RecipeEvent.EatableToggled(food, true))
        search.sendEvent(RecipeEvent.Save)
        assertTrue(TestViews.waitFor { search.events.value == SearchEffect.GoBack })
        val before = logged()

        val viewModel = component.foodEditViewModel()
        viewModel.states // starts the view model's event collection before the first event
        TestViews.idle(200)
        viewModel.sendEvent(FoodEditEvent.Loaded(before))
        assertTrue(TestViews.waitFor { viewModel.states.value is FoodEditState.Initialized })
        viewModel.sendEvent(FoodEditEvent.PortionChanged(before.serving.servingAmount * 2))
        // The sheet's select button saves the edited serving.
        viewModel.sendEvent(FoodEditEvent.Favorite)
        assertTrue(TestViews.waitFor { viewModel.events.value == FoodEditEffect.Dismiss })

        val after = logged()
        assertEquals(before.serving.servingAmount * 2, after.serving.servingAmount)
        assertEquals(before.nutrients.calories * 2, after.nutrients.calories, 0.01f)
    }
}
