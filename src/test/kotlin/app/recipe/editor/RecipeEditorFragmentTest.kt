package app.recipe.editor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.foodinfo.ui.ComposeFoodInfoBottomSheetFragment
import app.food.BaseListFragment
import app.nutrition.ListItem
import post.EatableType
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The recipe editor, opened from the started app's food selector: a new recipe typed through its screens and published is stored. */
@RunWith(RobolectricTestRunner::class)
class RecipeEditorFragmentTest {

    @Test
    fun aRecipeCreatedFromTheRecipesTabIsPublishedAndListedInMyRecipes() {
        KetoServer.ensureStarted()
        val component = KetoDietTrackerApp.mainComponent
        val (app, host) = recipesTab()
        // The search line's create icon, the last of its three, opens the editor for a new recipe.
        searchLineIcons(host.requireView())[2].config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTaps.waitFor { host.childFragmentManager.all().filterIsInstance<RecipeEditorFragment>().singleOrNull()?.dialog != null }
        val fragment = host.childFragmentManager.all().filterIsInstance<RecipeEditorFragment>().single()
        val root = fragment.requireDialog().window!!.decorView
        ComposeTaps.waitFor { "Next" in TestViews.composeTexts(root) }

        ComposeTaps.type(root, 0, "Cheese plate")
        ComposeTaps.type(root, 3, "5")
        ComposeTaps.tap(root, "Next")
        ComposeTaps.type(root, 0, "Slice it")
        ComposeTaps.tap(root, "Next")
        ComposeTaps.tap(root, "Add")
        // The embedded search finds the food; a tap on its row opens the search's info sheet, whose Select adds it.
        fun lists() = fragment.childFragmentManager.findFragmentByTag("food-search-fragment-tag")?.view
        // Its first page (the most-used page) has no search line: the Search tab's tap shows it.
        ComposeTaps.waitFor { lists()?.findViewById<TabLayout?>(R.id.tabs_layout) != null }
        lists()!!.findViewById<TabLayout>(R.id.tabs_layout).getTabAt(0)!!.view.performClick()
        ComposeTaps.waitFor { layout(root); lists()?.findViewById<EditText?>(R.id.actxv_search_meal) != null }
        lists()!!.findViewById<EditText>(R.id.actxv_search_meal).run { setText("chees"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        fun row() = lists()?.findViewById<RecyclerView>(R.id.rcv_items)?.children
            ?.firstOrNull { it.findViewById<TextView>(R.id.txv_food_name)?.text == "Cream Cheese" }
        ComposeTaps.waitFor { layout(root); row() != null }
        row()!!.performClick()
        TestViews.idle()
        val sheet = fragment.childFragmentManager.fragments.filterIsInstance<ComposeFoodInfoBottomSheetFragment>().single()
        ComposeTaps.tap(sheet.requireDialog().window!!.decorView, "Select")
        ComposeTaps.tap(root, "Cancel")
        // Opened and closed again, the search leaves the pick as it was (not added twice).
        ComposeTaps.tap(root, "Add")
        ComposeTaps.waitFor { lists() != null }
        ComposeTaps.tap(root, "Cancel")
        ComposeTaps.tap(root, "Next")
        ComposeTaps.tap(root, "Save and publish")
        ComposeTaps.waitFor { fragment.isRemoving || !fragment.isAdded }

        val stored = runBlocking(Dispatchers.IO) { component.graph.dietSyncRepository.fetchLatestRecipes() }
        assertEquals(listOf("Cheese plate"), stored.map { it.name })
        assertEquals(listOf("Cream Cheese"), stored.single().getIngredients2().map { it.consumable.name })
        // Saved, it is listed in the tab's "My recipes" group (the shared-type group).
        fun mine() = host.processor.states.value!!.recipeGroupItems.dropWhile { (it as? ListItem.Expandable.ExpandableHeader)?.groupType != EatableType.Shared }
            .drop(1).takeWhile { it !is ListItem.Expandable.ExpandableHeader }.filterIsInstance<ListItem.ConsumableCandidate>().map { it.eatable.source.name }
        ComposeTaps.waitFor { mine() == listOf("Cheese plate") }
        app.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

        // Robolectric draws no frames, and a frame is when Compose and the pager lay out what they show.
        private fun frame(v: View) = v.rootView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))

        /** A frame's layout without its drawing (some icons of the recipe list have no size to draw in here). */
        @OptIn(ExperimentalComposeUiApi::class)
        fun layout(v: View) {
            fun roots(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) + ((v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList() ?: emptyList())
            roots(v.rootView).forEach { it.measureAndLayoutForTest() }
        }

        private fun semantics(root: View): List<SemanticsNode> {
            fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
            fun roots(v: View): List<SemanticsNode> = listOfNotNull((v as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode) +
                ((v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList() ?: emptyList())
            return roots(root).flatMap(::nodes)
        }

        /**
         * A returning user's started app, its add button's Lunch tapped and the selector's recipes tab opened once it lists the
         * server's groups: the app and the selector's tab host.
         */
        fun recipesTab() = ComposeTaps.startedHome().let { (app, root) ->
            ComposeTaps.tapMenu(root)
            ComposeTaps.waitFor { "Lunch" in TestViews.composeTexts(root) }
            ComposeTaps.tap(root, "Lunch")
            fun host() = app.get().supportFragmentManager.all().filterIsInstance<BaseListFragment>().firstOrNull { (it.view?.height ?: 0) > 0 }
            ComposeTaps.waitFor { frame(root); host() != null }
            val page = host()!!.requireView()
            page.findViewById<TabLayout>(R.id.tabs_layout).getTabAt(2)!!.view.performClick()
            ComposeTaps.waitFor { layout(page); "Bacon and Egg Breakfast Cups" in TestViews.composeTexts(page) }
            app to host()!!
        }

        /** The three icons at the right end of the recipes tab's search line on [page]: sort, tags, create. */
        fun searchLineIcons(page: View): List<SemanticsNode> {
            fun SemanticsNode.root() = generateSequence(this) { it.parent }.last().id
            val field = semantics(page).first { SemanticsActions.OnImeAction in it.config }
            return semantics(page).filter {
                SemanticsActions.OnClick in it.config && it.root() == field.root() && it.boundsInRoot.left >= field.boundsInRoot.right &&
                    it.boundsInRoot.top < field.boundsInRoot.bottom
            }.sortedBy { it.boundsInRoot.left }.takeLast(3)
        }
    }
}
