/*
 * Runs the quick-food flow on a fresh database through two view models taken from the app
 * component. It waits for the quick-food view model's servings to load, sends name, amount and
 * macros with an idle after each, and saves. It then passes the saved candidate to the food search
 * view model and reads back today's consumed items. The two view models share only the candidate
 * and the graph's repositories. Every step waits on LiveData or idles the looper before the next,
 * so each assertion sees settled results.
 */
package melvano

import app.food.RecipeEvent
import app.food.SearchEffect
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The quick-food sheet's view model, as the app component builds it: a name, the amount eaten and
 * its macros typed in and saved become a stored custom food, handed on as the candidate to log with
 * the amount eaten; the food selector, handed that candidate, logs it to the meal.
 */
@RunWith(RobolectricTestRunner::class)
class QuickFoodSaveTest {

    @Test
    fun typedQuickFoodIsStoredAndLoggedToTheMeal() {
        ComposeTaps.freshDatabase()
        val component = KetoDietTrackerApp.getAppComponent()
        val viewModel = component.quickFoodViewModel()
        val effects = mutableListOf<EntryMode>()
        viewModel.events.observeForever { effects += it }
        // An empty observer keeps states active, so that a LiveData which computes its value only
        // while observed still updates it for the reads below.
        viewModel.states.observeForever { }
        // Waits until the servings list is non-empty, so the serving checked next is the loaded
        // default and not the initial state.
        assertTrue(TestViews.waitFor { viewModel.states.value?.accessibleServings?.isNotEmpty() == true })
        // The default unit from the app's serving templates: 100 g, nutrients per gram.
        assertEquals(ServingUnit.Metric("g", 100f, 1f), viewModel.states.value!!.serving)

        // One action at a time, as typing sends them: the event flow keeps only the latest two.
        viewModel.sendEvent(QuickFoodAction.SetName("Trail mix"))
        TestViews.idle()
        viewModel.sendEvent(QuickFoodAction.SetQuantity(FloatValue.RecordedFloat(50f)))
        TestViews.idle()
        viewModel.sendEvent(QuickFoodAction.SetNutrients(calories = FloatValue.RecordedFloat(250f), carbs = FloatValue.RecordedFloat(10f)))
        TestViews.idle()
        viewModel.sendEvent(QuickFoodAction.Save)
        assertTrue(TestViews.waitFor { effects.any { it is EntryMode.EntryModeQuickFood } })

        // single() also asserts that Save produced exactly one quick-food entry effect.
        val candidate = effects.filterIsInstance<EntryMode.EntryModeQuickFood>().single().quickFood
        assertEquals("Trail mix", candidate.source.name)
        assertEquals(50f, candidate.serving.servingAmount)
        // The food was stored: the database gave it its local id.
        assertNotNull(candidate.source.fullId.indexId)

        // The selector gets the quick food as BaseListFragment hands it on, and logs it to the meal.
        val search = component.foodSearchViewModel()
        search.sendEvent(RecipeEvent.CandidateSelected(candidate))
        assertTrue(TestViews.waitFor { search.events.value == SearchEffect.GoBack })
        // first() takes one emission of the day's consumed items instead of collecting the flow
        // forever.
        val logged = runBlocking(Dispatchers.IO) {
            component.graph.consumedItemRepository.observeConsumedOnDay(component.graph.dateRepository.getCurrentDayNumber()).first()
        }
        assertEquals(listOf("Trail mix"), logged.map { it.consumable.name })
        // The logged amount equals the 50 typed, so the amount eaten passes through the
        // candidate's serving into the log.
        assertEquals(50f, logged.single().servingAmount)
    }
}
