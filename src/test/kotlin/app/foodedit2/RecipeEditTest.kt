/*
 * Checks that scaling a logged recipe's servings in the recipe edit view model is saved to the
 * diary. Goals are stored first, a recipe is synced from the server and logged through the food
 * search view model. The edit view model is then fed Consume, SetScale and Refresh in that order;
 * Dismiss as its event marks the save done, and the diary entry is read again.
 */
package app.foodedit2

import app.diet.RecipeModel
import app.food.RecipeEvent
import app.food.SearchEffect
import app.model.calories.Calories
import app.model.calories.Carbohydrate
import app.model.calories.Fat
import app.model.calories.Nutrients
import app.model.calories.Protein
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

/** Editing a logged recipe: servings scaled in the recipe's edit sheet are saved to the diary entry. */
@RunWith(RobolectricTestRunner::class)
class RecipeEditTest {
    private val server = KetoServer.ensureStarted()
    private val component = KetoDietTrackerApp.mainComponent

    @Test
    fun scaledServingsAreSaved() {
        // Starts from an empty database so entries from earlier tests cannot be read as this
        // recipe's.
        ComposeTaps.freshDatabase()
        val day = component.graph.dateRepository.getCurrentDayNumber()
        val recipe = runBlocking(Dispatchers.IO) {
            SaveDailyGoalsUseCase(component.graph.dietStatsRepository).execute(SaveDailyGoalsUseCase.Params(
                day, Nutrients(Calories(2000f), Carbohydrate(25f), Fat(150f), Protein(100f)), false, false,
            ))
            // A recipe shared from the backend (the stand-in's recipe 501), logged from the food selector.
            component.graph.dietSyncRepository.syncRecipe("501")!!.first.toRecord().toEntity()
        }
        val search = component.foodSearchViewModel()
        search.states // starts the view model's event collection before the first event
        TestViews.idle(200)
        // The recipe entity from the sync is toggled into the basket directly, without a search.
        search.sendEvent(RecipeEvent.EatableToggled(recipe, true))
        assertTrue(TestViews.waitFor { search.states.value?.selected.orEmpty().isNotEmpty() })
        search.sendEvent(RecipeEvent.Save)
        assertTrue(TestViews.waitFor { search.events.value == SearchEffect.GoBack })
        val before = ComposeTaps.loggedRecipe()

        val viewModel = component.consumedRecipeEditViewModel()
        viewModel.states // starts the view model's event collection before the first event
        TestViews.idle(200)
        // Consume loads the logged entry; waiting for Initialized means SetScale is sent only
        // after that entry is loaded.
        viewModel.sendEvent(RecipeAction.Consume(before))
        assertTrue(TestViews.waitFor { viewModel.states.value is RecipeState.Initialized })
        // Doubling: a serving amount of 1 becomes 2; Refresh then saves, and the view model
        // answers with Dismiss.
        viewModel.sendEvent(RecipeAction.SetScale(before.serving.servingAmount * 2))
        viewModel.sendEvent(RecipeAction.Refresh)
        assertTrue(TestViews.waitFor { viewModel.events.value == FoodEditEffect.Dismiss })

        // Reads the entry again from the diary, so the comparison is with the stored value, not
        // with the view model's state.
        assertEquals(before.serving.servingAmount * 2, ComposeTaps.loggedRecipe().serving.servingAmount)
    }
}
