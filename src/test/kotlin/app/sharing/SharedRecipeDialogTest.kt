package app.sharing

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A shared recipe link opens the app on the recipe the backend holds under its id (501 in stubs/server-data). */
@RunWith(RobolectricTestRunner::class)
class SharedRecipeDialogTest {

    private val name = "Bacon and Egg Breakfast Cups"

    /** Opens the link as the system hands it to the app and waits for the recipe's sheet. */
    private fun open(): SharingDialogFragment {
        KetoServer.ensureStarted()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplink.example/recipes/shared?id=501"))
            .setClass(RuntimeEnvironment.getApplication(), KetoRootActivity::class.java)
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java, link).setup().get()
        ComposeTaps.waitFor { activity.supportFragmentManager.findFragmentByTag("SharingDialogFragment") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("SharingDialogFragment") as SharingDialogFragment
        ComposeTaps.waitFor { name in TestViews.composeTexts(dialog.requireView()) }
        return dialog
    }

    private fun shown(dialog: SharingDialogFragment) =
        ViewModelProvider(dialog)[RecipeDetailViewModel::class.java].states.value as RecipeState.RecipeView

    @Test
    fun aSharedLinkShowsTheRecipeFromTheBackend() {
        val texts = TestViews.composeTexts(open().requireView())
        assertTrue("Bacon slices baked into a muffin tin around an egg and cheddar." in texts)
    }

    @Test
    fun typingTwoServingsDoublesTheAmounts() {
        val dialog = open()
        val one = shown(dialog).recipe.nutrients.calories
        // The serving amount field, typed in as the user types.
        ComposeTaps.type(dialog.requireView(), 0, "2")
        ComposeTaps.waitFor { shown(dialog).recipe.serving.servingAmount == 2f }
        assertEquals(2 * one, shown(dialog).recipe.nutrients.calories, 0.01f)
    }

    @Test
    fun addToMyRecipesStoresACopy() {
        ComposeTaps.freshDatabase()
        val dialog = open()
        ComposeTaps.tap(dialog.requireView(), "Add to my recipes")
        ComposeTaps.waitFor { shown(dialog).saved }
        // A private copy of the shared recipe, among the user's own.
        val stored = runBlocking(Dispatchers.IO) { KetoDietTrackerApp.mainComponent.graph.dietSyncRepository.fetchLatestRecipes() }
        assertEquals(listOf(name to true), stored.map { it.name to it.isLocal })
    }
}
