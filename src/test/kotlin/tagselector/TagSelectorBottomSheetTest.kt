/*
 * Opens the recipes tab through RecipeEditorFragmentTest's helpers and invokes the tags icon's
 * Compose click action through its semantics. It then waits for the bottom sheet fragment to list
 * the server's tags. After a tag is picked and searched, the result list is read from the tab's
 * processor state, and then from the tab's rendered text.
 */
package tagselector

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.nutrition.ListItem
import app.recipe.editor.RecipeEditorFragmentTest
import app.water.ComposeTaps
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.Response2

/** The recipe tag sheet, opened from the started app's recipes tab: it offers the server's visible tags, and a tag picked and searched narrows the tab's list to the recipes having it. */
@RunWith(RobolectricTestRunner::class)
class TagSelectorBottomSheetTest {
    /**
     * Started up front, so the tab's requests have a server to reach once the test opens it.
     */
    private val server = KetoServer.ensureStarted()

    @Test
    fun aPickedTagNarrowsTheRecipesToThoseHavingIt() {
        val (app, host) = RecipeEditorFragmentTest.recipesTab()
        val page = host.requireView()
        // The search line's tags icon, the middle of its three, opens the sheet.
        RecipeEditorFragmentTest.searchLineIcons(page)[1].config[SemanticsActions.OnClick].action!!.invoke()
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        fun sheet() = app.get().supportFragmentManager.all().filterIsInstance<TagSelectorBottomSheet>().singleOrNull()?.view
        ComposeTaps.waitFor { sheet()?.let { "Vegetarian" in TestViews.composeTexts(it) } == true }
        // A hidden tag is not offered.
        assertFalse("Low carb" in TestViews.composeTexts(sheet()!!))

        ComposeTaps.tap(sheet()!!, "Vegetarian")
        ComposeTaps.tap(sheet()!!, "Search")
        val search = host.processor
        // Waits for recipeSearchPage to become Success before reading the items, so they are the
        // tag search's results.
        ComposeTaps.waitFor { search.states.value?.recipeSearchPage is Response2.Success }
        val recipes = search.states.value!!.recipeSearchItems.filterIsInstance<ListItem.ConsumableCandidate>().map { it.eatable.source.name }
        assertEquals(listOf("Almond Flour Chocolate Mug Cake", "Cauliflower Mac and Cheese"), recipes)
        // The tab shows that list in place of the groups.
        ComposeTaps.waitFor { RecipeEditorFragmentTest.layout(page); "Cauliflower Mac and Cheese" in TestViews.composeTexts(page) }
        assertFalse("Bacon and Egg Breakfast Cups" in TestViews.composeTexts(page))
        app.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
