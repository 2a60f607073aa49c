/*
 * Syncs recipe 501 from the started test backend and turns it into a local entity. It then
 * confirms that recipe, with its publish state cleared, as a candidate in the food info view
 * model. The test passes only when the view model's state carries the recipe again with the
 * backend's Accepted review state.
 */
package app.foodsearch

import app.food.action.RecipeCommand
import app.nutrition.Candidate
import app.nutrition.Recipe
import app.nutrition.ServingCalculator
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import post.UploadResult

/** The food info sheet's view model on a published recipe: its review state is asked of the backend. */
@RunWith(RobolectricTestRunner::class)
class RecipePublishStateTest {
    @Test
    fun aPublishedRecipeGetsItsReviewStateFromTheBackend() {
        KetoServer.ensureStarted()
        val component = KetoDietTrackerApp.mainComponent
        // The backend's recipe 501 (published there), held here with no review state yet.
        val recipe = runBlocking(Dispatchers.IO) { component.graph.dietSyncRepository.syncRecipe("501")!!.first.toRecord().toEntity() }
        val info = component.foodInfoViewModel()
        info.states // starts the view model's event collection before the first event
        TestViews.idle(200)
        // Clearing recipePublishState means an Accepted value seen afterwards can only have come
        // from the view model asking the backend.
        info.sendEvent(RecipeCommand.CandidateConfirmed(Candidate(recipe.copy(recipePublishState = null), ServingCalculator.Serving(1f, 0), false)))
        assertTrue(TestViews.waitFor { (info.states.value?.candidate?.source as? Recipe)?.recipePublishState == UploadResult.Accepted })
    }
}
