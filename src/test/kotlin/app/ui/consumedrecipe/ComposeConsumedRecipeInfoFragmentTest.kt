/*
 * Opens the consumed recipe's info screen the way a user would. openedFromHome starts the app on
 * home, logs the backend's recipe 501 through the food search view model, waits for its row on
 * home's food card and clicks it. It then finds the screen among all nested fragments. Each test
 * keeps the activity controller so that close can destroy it afterwards. Taps go through
 * ComposeTaps by text or through the semantics tree by position, and results are read back from
 * the diary, the favourites repository or the test server.
 */
package app.ui.consumedrecipe

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.carbs.ui.ServingSheetFragment
import app.food.RecipeEvent
import app.food.SearchEffect
import app.food2.FoodCardTest
import app.nutrition.Recipe
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.net.URL

/**
 * The logged recipe's info screen, opened from home's food card in the started app: it shows the recipe, and servings
 * typed in and saved are stored in the diary; its heart stores a favourite; its like goes to the backend, and an
 * ingredient's amount saved on its serving sheet is stored. An ingredient's delete is DeleteFoodDialogTest's.
 */
@RunWith(RobolectricTestRunner::class)
class ComposeConsumedRecipeInfoFragmentTest {
    /**
     * The running test server, kept for its base URL when the likes are read.
     */
    private val server = KetoServer.ensureStarted()
    private val component = KetoDietTrackerApp.mainComponent
    /**
     * Set by openedSheet, and close reads it, so a test that never opens the sheet fails in close
     * with an uninitialized lateinit.
     */
    private lateinit var controller: ActivityController<KetoRootActivity>

    /** The recipe's info screen opened from home (see [openedFromHome]); the app is closed after each test. */
    private fun openedSheet() = openedFromHome().let { (app, sheet) -> controller = app; sheet }

    @After
    fun close() {
        // Destroying the started app lets the next test begin from its own home, and idle runs the
        // teardown this triggers.
        controller.destroy()
        TestViews.idle()
    }

    @Test
    fun showsTheRecipeAndStoresTheNewServings() {
        val sheet = openedSheet()
        // Field index 0 is the servings entry, and the test then waits for Save to be shown after
        // the change before tapping it.
        ComposeTaps.type(sheet.requireView(), 0, "2")
        ComposeTaps.waitFor { "Save" in TestViews.composeTexts(sheet.requireView()) }
        ComposeTaps.tap(sheet.requireView(), "Save")
        ComposeTaps.waitFor { ComposeTaps.loggedRecipe().serving.servingAmount == 2f }
        assertEquals(2f, ComposeTaps.loggedRecipe().serving.servingAmount)
    }

    @Test
    fun theHeartIsStored() {
        val sheet = openedSheet()
        // The shown clickables top down: close, trash, then the heart (the favourite) in the top bar.
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            listOfNotNull(takeIf { config.getOrNull(SemanticsActions.OnClick) != null }) + children.flatMap { it.clickables() }
        ((sheet.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
            .clickables().filterNot { it.boundsInRoot.isEmpty }[2].config[SemanticsActions.OnClick].action!!.invoke()
        fun favourites() = runBlocking(Dispatchers.IO) { component.graph.favoritesRepository.loadConsumables() }
        ComposeTaps.waitFor { favourites().isNotEmpty() }
        // The favourite is stored as the recipe's index id and must be the only favourite.
        assertEquals(listOf(ComposeTaps.loggedRecipe().source.fullId.indexId), favourites())
    }

    @Test
    fun theLikeIsPostedToTheBackend() {
        val sheet = openedSheet()
        // Reads like_count from the server's shared-recipe JSON with a regex, and !! fails the
        // test if the field is missing.
        fun likes() = Regex("\"like_count\":\\s*([0-9.]+)").find(URL(server.baseUrl() + "apiplatform5/recipes/shared?id=501").readText())!!
            .groupValues[1].toDouble()
        val before = likes()
        // The shown clickables top down: close, trash and favourite in the top bar, then the heart on the photo.
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            listOfNotNull(takeIf { config.getOrNull(SemanticsActions.OnClick) != null }) + children.flatMap { it.clickables() }
        ((sheet.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
            .clickables().filterNot { it.boundsInRoot.isEmpty }[3].config[SemanticsActions.OnClick].action!!.invoke()
        // The count must rise by exactly one, so a count that jumped by two would never match and
        // the wait would time out.
        ComposeTaps.waitFor { likes() == before + 1 }
    }

    @Test
    fun anIngredientAmountSavedOnItsServingSheetIsStored() {
        val sheet = openedSheet()
        // The ingredient's serving sheet shows its amount per serving (Bacon: 2 of the stored 4 slices for 2 servings).
        ComposeTaps.tap(sheet.requireView(), "Bacon")
        // Null until the ingredient's serving sheet is the single ServingSheetFragment among the
        // screen's children and has a view.
        fun serving() = sheet.childFragmentManager.fragments.filterIsInstance<ServingSheetFragment>().singleOrNull()?.view
        ComposeTaps.waitFor { serving()?.findViewById<EditText>(R.id.edit_text_food_count)?.text?.toString() == "2" }
        serving()!!.findViewById<EditText>(R.id.edit_text_food_count).setText("3")
        serving()!!.findViewById<View>(R.id.bottom_sheet_fab).performClick()
        // The serving sheet leaves the child fragment manager once its save has been applied.
        ComposeTaps.waitFor { sheet.childFragmentManager.fragments.isEmpty() }
        ComposeTaps.waitFor { "Save" in TestViews.composeTexts(sheet.requireView()) }
        // 287 kcal a serving before, plus one slice of bacon (43 kcal); the recipe's save then closes the sheet.
        assertTrue("330 kcal" in TestViews.composeTexts(sheet.requireView()))
        ComposeTaps.tap(sheet.requireView(), "Save")
        fun bacon() = (ComposeTaps.loggedRecipe().source as Recipe).ingredients.single { it.source.name == "Bacon" }
        // 3 per serving for the recipe's 2 servings stores 6 slices, the reverse of the stored 4
        // shown as 2.
        ComposeTaps.waitFor { bacon().serving.servingAmount == 6f }
    }

    companion object {
        /**
         * Walks the whole fragment tree depth first, each fragment before its children, because
         * the info screen can sit nested under other fragments.
         */
        private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

        /** The backend's recipe 501, logged from the food selector. */
        private fun logged501() {
            val component = KetoDietTrackerApp.mainComponent
            // Fetches recipe 501 from the test backend and converts the pair's first part from
            // record to entity, the form the search event takes.
            val recipe = runBlocking(Dispatchers.IO) { component.graph.dietSyncRepository.syncRecipe("501")!!.first.toRecord().toEntity() }
            val search = component.foodSearchViewModel()
            search.states // starts the view model's event collection before the first event
            // The 200 passed to idle gives the collection started on the previous line time to run
            // before the first event is sent.
            TestViews.idle(200)
            search.sendEvent(RecipeEvent.EatableToggled(recipe, true))
            assertTrue(TestViews.waitFor { search.states.value?.selected.orEmpty().isNotEmpty() })
            search.sendEvent(RecipeEvent.Save)
            // GoBack after Save shows that the selection was logged, and each wait fails the test
            // through assertTrue if it times out.
            assertTrue(TestViews.waitFor { search.events.value == SearchEffect.GoBack })
        }

        /** The app started on home, the backend's recipe 501 logged, then tapped on home's food card: the app, and the recipe's info screen. */
        fun openedFromHome(): Pair<ActivityController<KetoRootActivity>, ComposeConsumedRecipeInfoFragment> {
            val (app, _) = ComposeTaps.startedHome()
            logged501()
            // The row is matched by the recipe's name because the card list can hold other rows,
            // and it is looked up again on each poll.
            fun row() = FoodCardTest.cardList(app).children.firstOrNull { it.findViewById<TextView?>(R.id.txv_food_name)?.text == "Bacon and Egg Breakfast Cups" }
            ComposeTaps.waitFor { row() != null }
            row()!!.findViewById<View>(R.id.ll_root_of_item).performClick()
            fun sheet() = app.get().supportFragmentManager.all().filterIsInstance<ComposeConsumedRecipeInfoFragment>().singleOrNull()
            // The screen counts as open only once its compose content shows the recipe's name, not
            // merely once the fragment exists.
            ComposeTaps.waitFor { sheet()?.view?.let { "Bacon and Egg Breakfast Cups" in TestViews.composeTexts(it) } == true }
            return app to sheet()!!
        }
    }
}
