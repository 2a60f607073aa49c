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
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.foodinfo.ui.ComposeFoodInfoBottomSheetFragment
import app.food.FoodSearchViewModel
import app.food.RecipeEvent as FoodSearchEvent
import keto.droid.zenrovel.com.ketodiettracker.R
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
        // The embedded search finds the food; a tap on its row opens the search's info sheet, whose Select adds it.
        val search = ViewModelProvider(fragment)[FoodSearchViewModel::class.java]
        search.sendEvent(FoodSearchEvent.TextEntered("chees"))
        val lists = fragment.childFragmentManager.findFragmentByTag("food-search-fragment-tag")!!
        fun row() = lists.view?.findViewById<RecyclerView>(R.id.rcv_items)?.let { r -> (0 until r.childCount).map(r::getChildAt) }
            ?.firstOrNull { it.findViewById<TextView>(R.id.txv_food_name)?.text == "Cream Cheese" }
        ComposeTaps.waitFor { row() != null }
        row()!!.performClick()
        TestViews.idle()
        val sheet = fragment.childFragmentManager.fragments.filterIsInstance<ComposeFoodInfoBottomSheetFragment>().single()
        ComposeTaps.tap(sheet.requireDialog().window!!.decorView, "Select")
        ComposeTaps.tap(root, "Cancel")
        // Opened and closed again, the search leaves the pick as it was (not added twice).
        ComposeTaps.tap(root, "Add")
        ComposeTaps.waitFor { fragment.childFragmentManager.findFragmentByTag("food-search-fragment-tag")?.view != null }
        ComposeTaps.tap(root, "Cancel")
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
