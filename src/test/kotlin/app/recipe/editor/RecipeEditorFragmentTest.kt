package app.recipe.editor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.food.action.RecipeCommand
import app.foodsearch.RecipeDetailViewModel
import app.food.FoodSearchViewModel
import app.food.RecipeEvent as FoodSearchEvent
import app.nutrition.ListItem
import result.Response2
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The recipe editor on screen: a new recipe typed through its screens and published is stored. */
@RunWith(RobolectricTestRunner::class)
class RecipeEditorFragmentTest {

    /** Types [text] into the [index]th text field that Compose shows under [root]. */
    private fun type(root: View, index: Int, text: String) {
        fun roots(v: View): List<SemanticsNode> =
            (if (v is ViewRootForTest) listOf(v.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
                ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        fun SemanticsNode.fields(): List<SemanticsNode> =
            (if (config.getOrNull(SemanticsActions.SetText) != null) listOf(this) else emptyList()) + children.flatMap { it.fields() }
        roots(root).flatMap { it.fields() }[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        TestViews.idle(300)
    }

    @Test
    fun aRecipeTypedThroughItsScreensIsStored() {
        KetoServer.ensureStarted()
        ComposeTaps.freshDatabase()
        val component = KetoDietTrackerApp.mainComponent
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        // As the food selector opens it for a new recipe: the editor, then its start.
        val fragment = RecipeEditorFragment().also { it.show(activity.supportFragmentManager, "editor") }
        TestViews.idle()
        ViewModelProvider(activity)[RecipeCreateViewModel::class.java].sendEvent(RecipeEditEvent.RemoveImage)
        TestViews.idle()
        val root = fragment.requireDialog().window!!.decorView

        type(root, 0, "Cheese plate")
        type(root, 3, "5")
        ComposeTaps.tap(root, "Next")
        type(root, 0, "Slice it")
        ComposeTaps.tap(root, "Next")
        ComposeTaps.tap(root, "Add")
        // The embedded search finds the food; its info sheet's pick comes back through the editor's sheet view model.
        val search = ViewModelProvider(fragment)[FoodSearchViewModel::class.java]
        search.sendEvent(FoodSearchEvent.TextEntered("chees"))
        ComposeTaps.waitFor { search.states.value?.searchPage is Response2.Success }
        val cheese = search.states.value!!.searchItems.filterIsInstance<ListItem.ConsumableCandidate>()
            .map { it.eatable }.first { it.source.name == "Cream Cheese" }
        val sheet = ViewModelProvider(fragment)[RecipeDetailViewModel::class.java]
        sheet.sendEvent(RecipeCommand.CandidateConfirmed(cheese, reported = true))
        sheet.sendEvent(RecipeCommand.FavoriteSet(true))
        TestViews.idle()
        ComposeTaps.tap(root, "Select")
        ComposeTaps.tap(root, "Next")
        ComposeTaps.tap(root, "Save and publish")
        ComposeTaps.waitFor { fragment.isRemoving || !fragment.isAdded }

        val stored = runBlocking(Dispatchers.IO) { component.graph.dietSyncRepository.fetchLatestRecipes() }
        assertEquals(listOf("Cheese plate"), stored.map { it.name })
        assertEquals(listOf("Cream Cheese"), stored.single().getIngredients2().map { it.consumable.name })
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
