/*
 * Creates recipes in the recipe editor reached from the started app's food selector and checks the
 * results. The companion walks the UI: recipesTab opens Lunch's selector on its recipes tab, and
 * newRecipe fills the editor's first screens from the search line's create icon. pick then
 * searches the editor's embedded food search and adds a food through its info sheet. The helpers
 * force layout inside their waits, and they find Compose nodes through the semantics trees of
 * every Compose root in a view.
 */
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
import androidx.lifecycle.ViewModelProvider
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
        val (fragment, root) = newRecipe(host, "Cheese plate")
        pick(fragment, "chees", "Cream Cheese")
        // Cancel closes the food search after the pick.
        ComposeTaps.tap(root, "Cancel")
        // Opened and closed again, the search leaves the pick as it was (not added twice).
        ComposeTaps.tap(root, "Add")
        // Waiting for the search's view shows that Add reopened it before it is closed again.
        ComposeTaps.waitFor { lists(fragment) != null }
        ComposeTaps.tap(root, "Cancel")
        ComposeTaps.tap(root, "Next")
        ComposeTaps.tap(root, "Save and publish")
        // Publishing closes the editor, which shows as the fragment being removed or no longer
        // added.
        ComposeTaps.waitFor { fragment.isRemoving || !fragment.isAdded }

        // Read from the sync repository on the IO dispatcher, blocking, so the stored recipe is
        // checked without going through the UI.
        val stored = runBlocking(Dispatchers.IO) { component.graph.dietSyncRepository.fetchLatestRecipes() }
        assertEquals(listOf("Cheese plate"), stored.map { it.name })
        assertEquals(listOf("Cream Cheese"), stored.single().getIngredients2().map { it.consumable.name })
        // Saved, it is listed in the tab's "My recipes" group (the shared-type group).
        fun mine() = host.processor.states.value!!.recipeGroupItems.dropWhile { (it as? ListItem.Expandable.ExpandableHeader)?.groupType != EatableType.Shared }
            .drop(1).takeWhile { it !is ListItem.Expandable.ExpandableHeader }.filterIsInstance<ListItem.ConsumableCandidate>().map { it.eatable.source.name }
        ComposeTaps.waitFor { mine() == listOf("Cheese plate") }
        app.destroy()
        // Destroying the app and idling the main looper let its work finish before the next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theIngredientsSummaryIsPerServingOfTheTypedYield() {
        KetoServer.ensureStarted()
        val (app, host) = recipesTab()
        // Typed into the third field, the yield makes the summary below per serving of two.
        val (fragment, root) = newRecipe(host, "Salmon and avocado", servings = "2")
        pick(fragment, "salmon", "Salmon Fillet")
        pick(fragment, "avocado", "Avocado")
        ComposeTaps.tap(root, "Cancel")

        // The server's first servings: Salmon Fillet 100 g, 208 kcal, carbs 0, fibre 0, protein 20 g, fat 13 g; Avocado 1 medium,
        // 240 kcal, carbs 12.8 g, fibre 10 g, protein 3 g, fat 22 g. Per serving of 2: 448 / 2 = 224 kcal, net carbs
        // (12.8 - 10) / 2 = 1.4 g, protein 23 / 2 = 11.5 g, fat 35 / 2 = 17.5 g; shares of their 30.4 g: 4.6 %, 37.8 %, 57.6 %.
        // The legend's texts; the kcal, drawn inside the chart, as the chart is given them.
        ComposeTaps.waitFor { "Net carbs 1.4 g (4.6%)" in TestViews.composeTexts(root) }
        assertEquals(
            listOf("Per 1 serving: ", "Net carbs 1.4 g (4.6%)", "Protein 11.5 g (37.8%)", "Fat 17.5 g (57.6%)"),
            TestViews.composeTexts(root).filter { it.startsWith("Per 1") || it.matches(Regex("(Net carbs|Protein|Fat) .*%\\)")) },
        )
        // The summary's kcal, read from the editor's view model held by the activity, is 448 / 2.
        assertEquals(224f, ViewModelProvider(app.get())[RecipeCreateViewModel::class.java].states.value!!.ingredientsAddState.ingredientsSummary.calories.value, 0.01f)
        app.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        /**
         * On the recipes tab [host], the search line's create icon (the last of its three) opens the editor for a new recipe:
         * [name], the yield ([servings], if given, over its 1) and a cook time of 5 typed, Next, one step, Next, and Add opens its
         * food search. The editor and its dialog's view.
         */
        private fun newRecipe(host: BaseListFragment, name: String, servings: String? = null): Pair<RecipeEditorFragment, View> {
            // Index 2 is the rightmost of the three icons sorted by position, the create icon.
            searchLineIcons(host.requireView())[2].config[SemanticsActions.OnClick].action!!.invoke()
            // The editor is nested in child fragments; the wait ends once exactly one exists and
            // its dialog has been made.
            ComposeTaps.waitFor { host.childFragmentManager.all().filterIsInstance<RecipeEditorFragment>().singleOrNull()?.dialog != null }
            val fragment = host.childFragmentManager.all().filterIsInstance<RecipeEditorFragment>().single()
            val root = fragment.requireDialog().window!!.decorView
            ComposeTaps.waitFor { "Next" in TestViews.composeTexts(root) }
            // Fields are counted on the editor's screen: 0 is the name, 2 the yield and 3 the cook
            // time; on the next screen, 0 is the step text.
            ComposeTaps.type(root, 0, name)
            servings?.let { ComposeTaps.type(root, 2, it) }
            ComposeTaps.type(root, 3, "5")
            ComposeTaps.tap(root, "Next")
            ComposeTaps.type(root, 0, "Slice it")
            ComposeTaps.tap(root, "Next")
            ComposeTaps.tap(root, "Add")
            return fragment to root
        }

        /** The editor's embedded food search (its lists), while it is open. */
        private fun lists(fragment: RecipeEditorFragment) = fragment.childFragmentManager.findFragmentByTag("food-search-fragment-tag")?.view

        /** In the editor's open search, [query] submitted and the food [name] added: a tap on its row opens the info sheet, whose Select adds it. */
        private fun pick(fragment: RecipeEditorFragment, query: String, name: String) {
            val root = fragment.requireDialog().window!!.decorView
            fun lists() = lists(fragment)
            // Its first page (the most-used page) has no search line: the Search tab's tap shows it.
            ComposeTaps.waitFor { lists()?.findViewById<TabLayout?>(R.id.tabs_layout) != null }
            lists()!!.findViewById<TabLayout>(R.id.tabs_layout).getTabAt(0)!!.view.performClick()
            // Laying out on each poll lets the search page be measured, so its EditText can be
            // found.
            ComposeTaps.waitFor { layout(root); lists()?.findViewById<EditText?>(R.id.actxv_search_meal) != null }
            // Submits the query as the keyboard's search key would, through the editor action.
            lists()!!.findViewById<EditText>(R.id.actxv_search_meal).run { setText(query); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
            // The row whose food name text equals name exactly, among the rows the list has bound.
            fun row() = lists()?.findViewById<RecyclerView>(R.id.rcv_items)?.children
                ?.firstOrNull { it.findViewById<TextView>(R.id.txv_food_name)?.text == name }
            ComposeTaps.waitFor { layout(root); row() != null }
            row()!!.performClick()
            TestViews.idle()
            // The info sheet opened by the row's tap is a child of the editor; single fails if
            // none, or more than one, is open.
            val sheet = fragment.childFragmentManager.fragments.filterIsInstance<ComposeFoodInfoBottomSheetFragment>().single()
            ComposeTaps.tap(sheet.requireDialog().window!!.decorView, "Select")
        }

        /**
         * Every fragment under this manager, each before its own children, at any depth.
         */
        private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

        // Robolectric draws no frames, and a frame is when Compose and the pager lay out what they show.
        private fun frame(v: View) = v.rootView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))

        /** A frame's layout without its drawing (some icons of the recipe list have no size to draw in here). */
        @OptIn(ExperimentalComposeUiApi::class)
        fun layout(v: View) {
            // Collects every Compose root in the view tree, including roots inside other views,
            // depth first.
            fun roots(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) + ((v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList() ?: emptyList())
            // Measures and lays out each root without drawing, starting from the window's root
            // view.
            roots(v.rootView).forEach { it.measureAndLayoutForTest() }
        }

        private fun semantics(root: View): List<SemanticsNode> {
            // Each Compose root's unmerged semantics tree, flattened depth first, gathered from
            // every root under the view.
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
            // Tab index 2 is the one opened as the recipes tab.
            page.findViewById<TabLayout>(R.id.tabs_layout).getTabAt(2)!!.view.performClick()
            // A recipe name from the server's groups shows that the tab's list has arrived.
            ComposeTaps.waitFor { layout(page); "Bacon and Egg Breakfast Cups" in TestViews.composeTexts(page) }
            app to host()!!
        }

        /** The three icons at the right end of the recipes tab's search line on [page]: sort, tags, create. */
        fun searchLineIcons(page: View): List<SemanticsNode> {
            // Identifies a node's semantics tree by the id of its topmost ancestor.
            fun SemanticsNode.root() = generateSequence(this) { it.parent }.last().id
            // The search field is the first node that takes an IME action.
            val field = semantics(page).first { SemanticsActions.OnImeAction in it.config }
            return semantics(page).filter {
                // Keeps clickables in the field's tree that start at or right of the field's right
                // edge and above its bottom, that is, on its line. Sorted left to right, the last
                // three are the line's icons.
                SemanticsActions.OnClick in it.config && it.root() == field.root() && it.boundsInRoot.left >= field.boundsInRoot.right &&
                    it.boundsInRoot.top < field.boundsInRoot.bottom
            }.sortedBy { it.boundsInRoot.left }.takeLast(3)
        }
    }
}
