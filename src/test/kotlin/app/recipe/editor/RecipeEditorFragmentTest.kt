package app.recipe.editor

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.foodinfo.ui.ComposeFoodInfoBottomSheetFragment
import app.food.FoodSearchViewModel
import app.food.FoodSelectorFragment
import app.food.ListTab
import app.nutrition.ListItem
import post.EatableType
import result.Response2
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

    @Test
    fun aRecipeTypedThroughItsScreensIsStored() {
        KetoServer.ensureStarted()
        ComposeTaps.freshDatabase()
        val component = KetoDietTrackerApp.mainComponent
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        // The food selector's recipes tab, whose Create button (onCreateRecipe) opens the editor for a new recipe.
        val selector = FoodSelectorFragment().also { activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
        val tabs = ViewModelProvider(selector)[FoodSearchViewModel::class.java]
        tabs.sendEvent(FoodSearchEvent.NewTabSelected(ListTab.RECIPES))
        ComposeTaps.waitFor { tabs.states.value?.recipeGroupsPage is Response2.Success }
        tabs.sendEvent(FoodSearchEvent.CreateRecipe)
        TestViews.idle()
        val fragment = selector.childFragmentManager.fragments.single().childFragmentManager.fragments.filterIsInstance<RecipeEditorFragment>().single()
        val root = fragment.requireDialog().window!!.decorView

        ComposeTaps.type(root, 0, "Cheese plate")
        ComposeTaps.type(root, 3, "5")
        ComposeTaps.tap(root, "Next")
        ComposeTaps.type(root, 0, "Slice it")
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
        // Saved, it is listed in the tab's "My recipes" group (the shared-type group).
        fun mine() = tabs.states.value!!.recipeGroupItems.dropWhile { (it as? ListItem.Expandable.ExpandableHeader)?.groupType != EatableType.Shared }
            .drop(1).takeWhile { it !is ListItem.Expandable.ExpandableHeader }.filterIsInstance<ListItem.ConsumableCandidate>().map { it.eatable.source.name }
        ComposeTaps.waitFor { mine() == listOf("Cheese plate") }
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
