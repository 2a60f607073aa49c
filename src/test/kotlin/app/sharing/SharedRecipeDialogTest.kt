/*
 * Opens a shared recipe link in the root activity with the local server running, and checks what
 * the recipe sheet does. open() starts the activity from a VIEW intent and waits for
 * SharingDialogFragment, then for the recipe name in its Compose texts. shown() reads the sheet's
 * RecipeDetailViewModel state through the fragment's ViewModelProvider. The tests act on the
 * Compose UI through ComposeTaps, then confirm the result in the view model, the local database,
 * the favourites repository or on the server. Tests that write start from a fresh database, so
 * rows from earlier tests cannot change the lists they assert.
 */
package app.sharing

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.nutrition.Recipe
import app.nutrition.toRecipeModel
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

/**
 * A shared recipe link opens the app on the recipe the backend holds under its id (501 in stubs/server-data):
 * its servings scale, it is added to the user's recipes, liked on the server, kept as a favourite, or reported.
 */
@RunWith(RobolectricTestRunner::class)
class SharedRecipeDialogTest {

    private val name = "Bacon and Egg Breakfast Cups"

    /** Opens the link as the system hands it to the app and waits for the recipe's sheet. */
    private fun open(): SharingDialogFragment {
        KetoServer.ensureStarted()
        // The intent names the root activity and carries the link as its data, so the activity
        // gets it the way it gets a link from the system.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplink.example/recipes/shared?id=501"))
            .setClass(RuntimeEnvironment.getApplication(), KetoRootActivity::class.java)
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java, link).setup().get()
        ComposeTaps.waitFor { activity.supportFragmentManager.findFragmentByTag("SharingDialogFragment") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("SharingDialogFragment") as SharingDialogFragment
        // The fragment is added before its content loads, so waiting for the name means the recipe
        // from the backend is on screen.
        ComposeTaps.waitFor { name in TestViews.composeTexts(dialog.requireView()) }
        return dialog
    }

    /**
     * The cast throws ClassCastException if the state is not a recipe view.
     */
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
        // Calories for one serving, the base that the doubled amount is checked against.
        val one = shown(dialog).recipe.nutrients.calories
        // The serving amount field, typed in as the user types.
        ComposeTaps.type(dialog.requireView(), 0, "2")
        // The typed text reaches the state asynchronously. Waiting for servingAmount to reach 2
        // keeps the calories from being read before they scale.
        ComposeTaps.waitFor { shown(dialog).recipe.serving.servingAmount == 2f }
        // The 0.01 tolerance absorbs float rounding. For example, 250 kcal for one serving must
        // read 500 within 0.01.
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
        // Exactly one stored recipe, with isLocal true, shows that one copy of the shared recipe
        // was kept on the device.
        assertEquals(listOf(name to true), stored.map { it.name to it.isLocal })
    }

    /** The server's like count of the shared recipe. */
    private fun serverLikes() = runBlocking(Dispatchers.IO) {
        // The second item of the synced pair holds the like data. The !! throws if the recipe
        // cannot be synced.
        KetoDietTrackerApp.mainComponent.graph.dietSyncRepository.syncRecipe("501")!!.second.likeCount.likeCount
    }

    @Test
    fun aLikeIsPostedToTheServer() {
        ComposeTaps.freshDatabase()
        val dialog = open()
        val before = shown(dialog).eatableLike.likeCount
        // The heart above its count.
        ComposeTaps.tap(dialog.requireView(), before.toString())
        // The wait is on the server's count, which shows the like was posted and not only drawn on
        // screen.
        ComposeTaps.waitFor { serverLikes() == before + 1 }
        assertTrue(shown(dialog).eatableLike.isLiked)
    }

    @Test
    fun aFavouriteIsStored() {
        ComposeTaps.freshDatabase()
        val dialog = open()
        // After the area above the sheet (a tap there closes it) comes the top bar: its close cross, and at its end the favourite mark.
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            (if (config.getOrNull(SemanticsActions.OnClick) != null) listOf(this) else emptyList()) + children.flatMap { it.clickables() }
        // The dialog's first child is the Compose host. Its unmerged tree keeps each clickable
        // node separate, so none is folded into its parent.
        val clickables = ((dialog.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode.clickables()
        val close = clickables[1].boundsInRoot
        // Among the clickables whose centre lies within the close cross's vertical span, the one
        // reaching furthest right is the favourite mark. Its click action is invoked directly.
        clickables.filter { it.boundsInRoot.center.y in close.top..close.bottom }.maxBy { it.boundsInRoot.right }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val favourites = KetoDietTrackerApp.mainComponent.graph.favoritesRepository
        ComposeTaps.waitFor { runBlocking(Dispatchers.IO) { favourites.loadConsumables() }.isNotEmpty() }
        // The recipe, kept on the device, is the one favourite.
        val recipe = (shown(dialog).recipe.source as Recipe).toRecipeModel()
        val stored = runBlocking(Dispatchers.IO) { KetoDietTrackerApp.mainComponent.graph.dietSyncRepository.fetchRecipeEatableId(recipe) }
        assertEquals(listOf(stored), runBlocking(Dispatchers.IO) { favourites.loadConsumables() })
        assertTrue(shown(dialog).recipe.source.isFavorite)
    }

    @Test
    fun aReportIsSentToTheServerAndClosesTheRecipe() {
        ComposeTaps.freshDatabase()
        // The test keeps the running server's handle, whose recorded reports hold the report sent
        // here.
        val server = KetoServer.ensureStarted()
        val dialog = open()
        ComposeTaps.tap(dialog.requireView(), "Report recipe")
        val sheet = dialog.parentFragmentManager.findFragmentByTag("ReportRecipeBottomSheetFragment")!!
        ComposeTaps.tap(sheet.requireView(), "Other")
        // Index 0 is the first text field of the report sheet, which takes the typed reason.
        ComposeTaps.type(sheet.requireView(), 0, "Shared but not keto")
        ComposeTaps.tap(sheet.requireView(), "Send")
        // The recipe sheet leaving its fragment manager is the sign the report went through.
        ComposeTaps.waitFor { !dialog.isAdded }
        // The server's latest report must carry recipe id 501 and the typed text.
        assertEquals(listOf(501L, "Shared but not keto"), server.reports().last().let { listOf(it["res_id"], it["reason_text"]) })
    }
}
