package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import app.food.ListTab
import app.food.RecipeEvent
import app.nutrition.Entry
import app.water.ComposeTaps
import foodselector.RecipeSearchCallback
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import theme.KetoTheme

/** The food selector's recipes tab (Compose) on the selector's view model: the server's groups and recipes, A-Z, turned Z-A by the sort icon; a submitted query. */
@RunWith(RobolectricTestRunner::class)
class RecipeSearchHolderTest {
    private val server = KetoServer.ensureStarted()

    private fun semantics(root: View): List<SemanticsNode> {
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        fun roots(v: View): List<SemanticsNode> = listOfNotNull((v as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        return roots(root).flatMap(::nodes)
    }

    /** The sort icon: the first clickable of the screen without a text (the search field has one). */
    private fun sortIcon(root: View): SemanticsNode = semantics(root).first {
        SemanticsActions.OnClick in it.config && SemanticsProperties.EditableText !in it.config && SemanticsProperties.Text !in it.config
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun theTabListsTheServersRecipesAndTheSortIconTurnsTheirOrder() {
        ComposeTaps.freshDatabase()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val viewModel = KetoDietTrackerApp.mainComponent.foodSearchViewModel()
        val callback = object : RecipeSearchCallback {
            override val processEvent: (RecipeEvent) -> Unit = viewModel::processUserEvent
            override fun onAddTag() {}
            override fun onCreateRecipe() {}
            override fun onBecomeProClicked() {}
            override fun onAddedToFavorites(recipe: Entry, isFavorite: Boolean) {}
        }
        val view = ComposeView(controller.get()).apply { setContent { KetoTheme { RecipeSearchHolder(viewModel.states, callback) } } }
        controller.get().setContentView(view)
        viewModel.sendEvent(RecipeEvent.NewTabSelected(ListTab.RECIPES))
        // Robolectric draws no frames, and a frame is when Compose lays out the list's rows.
        fun order(): List<String> {
            (view.getChildAt(0) as ViewRootForTest).measureAndLayoutForTest()
            return TestViews.composeTexts(view).filter { it == "Almond Flour Chocolate Mug Cake" || it == "Bacon and Egg Breakfast Cups" }
        }
        ComposeTaps.waitFor { order().size == 2 }
        assertEquals("Breakfast", TestViews.composeTexts(view).first { it != "Search" })
        assertEquals(listOf("Almond Flour Chocolate Mug Cake", "Bacon and Egg Breakfast Cups"), order())

        sortIcon(view).config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTaps.waitFor { order() == listOf("Bacon and Egg Breakfast Cups", "Almond Flour Chocolate Mug Cake") }

        // The search line: a query typed and submitted lists the recipes found with it.
        val field = semantics(view).first { SemanticsProperties.EditableText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("mug"))
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        ComposeTaps.waitFor { order() == listOf("Almond Flour Chocolate Mug Cake") }
        assertEquals(listOf("Almond Flour Chocolate Mug Cake"), order())
        controller.destroy()
        TestViews.idle()
    }
}
