/*
 * Drives the ingredient view model from the app component purely through its events. An ingredient
 * arrives with a 100 g serving, and its state loads today's stored goals. A new serving recomputes
 * the nutrients, and Resume emits the serving update and then the dismissal.
 */
package app.carbs.ui

import app.nutrition.DiarySource
import app.nutrition.EatableFullId
import app.nutrition.Food
import app.nutrition.FoodKey
import app.nutrition.Ingredient
import app.nutrition.RegionItem
import app.nutrition.Serving
import app.nutrition.ServingCalculator
import app.nutrition.ServingNutrients
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * The ingredient serving sheet's view model, as the app component builds it: an ingredient comes in
 * with today's stored goals, a new amount scales its nutrients and leaving hands the serving back.
 */
@RunWith(RobolectricTestRunner::class)
class IngredientServingTest {

    @Test
    fun changedAmountScalesNutrientsAndIsHandedBack() {
        val graph = KetoDietTrackerApp.getAppComponent()
        // Stores goals for today, so the loaded state has a carbs goal; the second figure, 100, is
        // the carbs goal asserted below.
        graph.entryDataSource.insertEntry(Date(), 1800f, 100f, 1260f, 440f, true, false).blockingAwait()
        // The third figure, 22 per 100 g, is the carbohydrate that the 250 g serving later scales.
        val per100g = ServingNutrients(580f, 21f, 22f, 50f, 0f, 0f, 12f, 0f, 0f, 0f, 0f, 0f, 4f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        val food = Food(
            DiarySource.FoodSource(FoodKey.Custom(1L)), "Almonds",
            listOf(Serving(1L, null, 1L, 100f, "g", 100f, "g", "g", per100g)),
            false, false, null, EatableFullId(1L, 1L, null, RegionItem.Worldwide), null, null, "generic", null, null,
        )
        val viewModel = graph.ingredientViewModel()
        val effects = mutableListOf<Effect>()
        // observeForever needs no lifecycle owner, so effects are collected without any screen.
        viewModel.events.observeForever { effects += it }

        viewModel.sendEvent(UiEvent.IngredientChange(Ingredient(3L, 7L, food, ServingCalculator.Serving(100f, 0), false)))
        var state = viewModel.states.value
        // Polls for at most 50 rounds of idling and sleeping, stopping as soon as the state is
        // loaded.
        repeat(50) {
            if (state is ViewState.Loaded) return@repeat
            TestViews.idle(100)
            Thread.sleep(20)
            state = viewModel.states.value
        }
        assertEquals(100f, (state as ViewState.Loaded).goals.carbsGoal)

        viewModel.sendEvent(UiEvent.ServingChange(250f))
        TestViews.idle()
        // 22 g per 100 g times 2.5 gives 55 g.
        assertEquals(55f, (viewModel.states.value as ViewState.Loaded).nutrients.carbohydrate, 0.01f)

        viewModel.sendEvent(UiEvent.Resume)
        TestViews.idle()
        // Exactly one update is expected, carrying the food's id and the new 250 g serving.
        val update = effects.filterIsInstance<Effect.UpdateServing>().single()
        assertEquals(food.fullId, update.id)
        assertEquals(ServingCalculator.Serving(250f, 0), update.value)
        // Dismiss comes last, after the update.
        assertEquals(Effect.Dismiss, effects.last())
    }
}
