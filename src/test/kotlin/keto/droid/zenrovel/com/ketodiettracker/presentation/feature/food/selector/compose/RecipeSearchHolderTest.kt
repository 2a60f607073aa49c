/*
 * Tests the food selector's recipes tab against a local KetoServer, which ensureStarted brings up
 * if needed. The first test opens the tab through RecipeEditorFragmentTest.recipesTab and reads
 * recipe titles from Compose semantics after forcing layout. It then reverses their order with the
 * sort icon and submits a search. The second test opens the selector from home's menu on Lunch,
 * points the server URL property at a port nobody serves, and waits for the connection message.
 * Both destroy the activity and idle the looper at the end, so no work runs into the next test.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.food.BaseListFragment
import app.recipe.editor.RecipeEditorFragmentTest
import app.water.ComposeTaps
import com.google.android.material.tabs.TabLayout
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The started app's food selector, its recipes tab (Compose): the server's groups and recipes, A-Z, turned Z-A by the sort icon; a submitted query. */
@RunWith(RobolectricTestRunner::class)
class RecipeSearchHolderTest {
    /**
     * The server's base URL is what the failure test puts back into the URL property.
     */
    private val server = KetoServer.ensureStarted()

    /**
     * Returns every semantics node under every Compose root in the view tree, parents before
     * children, from the unmerged trees.
     */
    private fun semantics(root: View): List<SemanticsNode> {
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        fun roots(v: View): List<SemanticsNode> = listOfNotNull((v as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        return roots(root).flatMap(::nodes)
    }

    @Test
    fun theTabListsTheServersRecipesAndTheSortIconTurnsTheirOrder() {
        val (app, host) = RecipeEditorFragmentTest.recipesTab()
        val view = host.requireView()
        // Robolectric draws no frames, and a frame is when Compose lays out the list's rows.
        fun order(): List<String> {
            RecipeEditorFragmentTest.layout(view)
            // Only the two known titles are kept, in the order Compose lists them, so other texts
            // on the page do not affect the comparison.
            return TestViews.composeTexts(view).filter { it == "Almond Flour Chocolate Mug Cake" || it == "Bacon and Egg Breakfast Cups" }
        }
        // Both rows must be laid out before their order is compared.
        ComposeTaps.waitFor { order().size == 2 }
        // The first text other than the search field's is the group header.
        assertEquals("Breakfast", TestViews.composeTexts(view).first { it != "Search" })
        assertEquals(listOf("Almond Flour Chocolate Mug Cake", "Bacon and Egg Breakfast Cups"), order())

        // The sort icon, the first of the three at the search line's right end.
        RecipeEditorFragmentTest.searchLineIcons(view)[0].config[SemanticsActions.OnClick].action!!.invoke()
        // The same two titles, now in Z to A order.
        ComposeTaps.waitFor { order() == listOf("Bacon and Egg Breakfast Cups", "Almond Flour Chocolate Mug Cake") }

        // The search line: a query typed and submitted lists the recipes found with it.
        val field = semantics(view).first { SemanticsProperties.EditableText in it.config }
        // SetText puts the query into the field as typing would, and the OnImeAction below submits
        // it.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("mug"))
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        // Only the title containing "mug" is left.
        ComposeTaps.waitFor { order() == listOf("Almond Flour Chocolate Mug Cake") }
        assertEquals(listOf("Almond Flour Chocolate Mug Cake"), order())
        // Destroying the activity and running the looper out finishes its cleanup before the next
        // test.
        app.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** RecipeSearchKt: the recipes tab's groups that could not be loaded say so, whatever the search page's state. */
    @Test
    fun groupsThatFailToLoadShowTheConnectionMessage() {
        val (app, root) = ComposeTaps.startedHome()
        ComposeTaps.tapMenu(root)
        // The menu's meal choices appear after the tap, and tapping Lunch opens the selector.
        ComposeTaps.waitFor { "Lunch" in TestViews.composeTexts(root) }
        ComposeTaps.tap(root, "Lunch")
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        // Several list fragments may exist; the one with a nonzero height is the one on screen.
        fun host() = app.get().supportFragmentManager.all().filterIsInstance<BaseListFragment>().firstOrNull { (it.view?.height ?: 0) > 0 }
        // Each poll draws the whole window into a throwaway 1 × 1 bitmap, then looks for the list
        // fragment with a height.
        ComposeTaps.waitFor { root.rootView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))); host() != null }
        val page = host()!!.requireView()
        // The recipes tab asks for its groups on a port where no server answers.
        System.setProperty(KetoServer.URL_PROPERTY, "http://127.0.0.1:9/")
        // finally restores the URL property even when the wait fails, so later tests reach the
        // server again.
        try {
            // Tab index 2 is the recipes tab. Clicking it makes the tab ask for its groups from
            // the unreachable URL.
            page.findViewById<TabLayout>(R.id.tabs_layout).getTabAt(2)!!.view.performClick()
            ComposeTaps.waitFor { RecipeEditorFragmentTest.layout(page); "No connection to the store. Please try again later." in TestViews.composeTexts(page) }
        } finally {
            System.setProperty(KetoServer.URL_PROPERTY, server.baseUrl())
        }
        app.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
