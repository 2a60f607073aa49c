package app.ui.consumedrecipe

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.carbs.ui.ServingSheetFragment
import app.diet.RecipeModel
import app.food.RecipeEvent
import app.food.SearchEffect
import app.food2.ConsumedWidgetFragment
import app.nutrition.Recipe
import app.water.ComposeTaps
import deletefood.DeleteFoodDialog
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.net.URL

/**
 * The logged recipe's info screen: it shows the recipe, and servings typed in and saved are stored in the diary;
 * opened from home's food card in the started app, its heart stores a favourite; its like goes to the backend, an ingredient deleted and saved leaves the stored entry, and an ingredient's amount
 * saved on its serving sheet is stored.
 */
@RunWith(RobolectricTestRunner::class)
class ComposeConsumedRecipeInfoFragmentTest {
    private val server = KetoServer.ensureStarted()
    private val component = KetoDietTrackerApp.mainComponent
    private lateinit var controller: ActivityController<out FragmentActivity>

    /** The backend's recipe 501, logged from the food selector. */
    private fun logged501() {
        val recipe = runBlocking(Dispatchers.IO) { component.graph.dietSyncRepository.syncRecipe("501")!!.first.toRecord().toEntity() }
        val search = component.foodSearchViewModel()
        search.states // starts the view model's event collection before the first event
        TestViews.idle(200)
        search.sendEvent(RecipeEvent.EatableToggled(recipe, true))
        assertTrue(TestViews.waitFor { search.states.value?.selected.orEmpty().isNotEmpty() })
        search.sendEvent(RecipeEvent.Save)
        assertTrue(TestViews.waitFor { search.events.value == SearchEffect.GoBack })
    }

    /** The backend's recipe 501, logged, then tapped on the food card: its info screen. */
    private fun openedSheet(): ComposeConsumedRecipeInfoFragment {
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        logged501()
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val card = ConsumedWidgetFragment.newInstance()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        val list = card.requireView().findViewById<RecyclerView>(R.id.rcv_consumed_list)
        fun row() = list.children.firstOrNull { it.findViewById<TextView?>(R.id.txv_food_name)?.text == "Bacon and Egg Breakfast Cups" }
        ComposeTaps.waitFor { row() != null }
        row()!!.findViewById<View>(R.id.ll_root_of_item).performClick()
        ComposeTaps.waitFor { controller.get().supportFragmentManager.findFragmentByTag(ComposeConsumedRecipeInfoFragment::class.java.name)?.view != null }
        val sheet = controller.get().supportFragmentManager.findFragmentByTag(ComposeConsumedRecipeInfoFragment::class.java.name)!!
        ComposeTaps.waitFor { "Bacon and Egg Breakfast Cups" in TestViews.composeTexts(sheet.requireView()) }
        return sheet as ComposeConsumedRecipeInfoFragment
    }

    @After
    fun close() {
        controller.destroy()
        TestViews.idle()
    }

    @Test
    fun showsTheRecipeAndStoresTheNewServings() {
        val sheet = openedSheet()
        ComposeTaps.type(sheet.requireView(), 0, "2")
        ComposeTaps.waitFor { "Save" in TestViews.composeTexts(sheet.requireView()) }
        ComposeTaps.tap(sheet.requireView(), "Save")
        ComposeTaps.waitFor { ComposeTaps.loggedRecipe().serving.servingAmount == 2f }
        assertEquals(2f, ComposeTaps.loggedRecipe().serving.servingAmount)
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun onTheSheetOpenedFromHomeTheHeartIsStored() {
        val (app, root) = ComposeTaps.startedHome()
        controller = app
        logged501()
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        // Robolectric draws no frames: home's Compose roots lay out the card (an Android view inside them) on request.
        fun roots(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) + ((v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList() ?: emptyList())
        fun row(): View? {
            roots(root.rootView).forEach { it.measureAndLayoutForTest() }
            return app.get().supportFragmentManager.all().filterIsInstance<ConsumedWidgetFragment>().single().requireView()
                .findViewById<RecyclerView>(R.id.rcv_consumed_list).children.firstOrNull { it.findViewById<TextView?>(R.id.txv_food_name)?.text == "Bacon and Egg Breakfast Cups" }
        }
        ComposeTaps.waitFor { row() != null }
        row()!!.findViewById<View>(R.id.ll_root_of_item).performClick()
        fun sheet() = app.get().supportFragmentManager.all().filterIsInstance<ComposeConsumedRecipeInfoFragment>().singleOrNull()?.view
        ComposeTaps.waitFor { sheet()?.let { "Bacon and Egg Breakfast Cups" in TestViews.composeTexts(it) } == true }

        // The shown clickables top down: close, trash, then the heart (the favourite) in the top bar.
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            listOfNotNull(takeIf { config.getOrNull(SemanticsActions.OnClick) != null }) + children.flatMap { it.clickables() }
        ((sheet() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
            .clickables().filterNot { it.boundsInRoot.isEmpty }[2].config[SemanticsActions.OnClick].action!!.invoke()
        fun favourites() = runBlocking(Dispatchers.IO) { component.graph.favoritesRepository.loadConsumables() }
        ComposeTaps.waitFor { favourites().isNotEmpty() }
        assertEquals(listOf(ComposeTaps.loggedRecipe().source.fullId.indexId), favourites())
    }

    @Test
    fun theLikeIsPostedToTheBackend() {
        val sheet = openedSheet()
        fun likes() = Regex("\"like_count\":\\s*([0-9.]+)").find(URL(server.baseUrl() + "apiplatform5/recipes/shared?id=501").readText())!!
            .groupValues[1].toDouble()
        val before = likes()
        // The shown clickables top down: close, trash and favourite in the top bar, then the heart on the photo.
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            listOfNotNull(takeIf { config.getOrNull(SemanticsActions.OnClick) != null }) + children.flatMap { it.clickables() }
        ((sheet.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
            .clickables().filterNot { it.boundsInRoot.isEmpty }[3].config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTaps.waitFor { likes() == before + 1 }
    }

    @Test
    fun aDeletedIngredientLeavesTheStoredRecipe() {
        val sheet = openedSheet()
        val before = ComposeTaps.loggedRecipe()
        // An ingredient opens its serving sheet, whose trash asks to confirm the delete.
        ComposeTaps.tap(sheet.requireView(), "Bacon")
        fun serving() = sheet.childFragmentManager.fragments.filterIsInstance<ServingSheetFragment>().singleOrNull()?.view
        ComposeTaps.waitFor { serving() != null }
        serving()!!.findViewById<View>(R.id.image_trash).performClick()
        fun confirmation() = sheet.childFragmentManager.fragments.filterIsInstance<DeleteFoodDialog>().singleOrNull()?.view
        ComposeTaps.waitFor { confirmation()?.findViewById<View>(R.id.btn_delete)?.hasOnClickListeners() == true }
        confirmation()!!.findViewById<View>(R.id.btn_delete).performClick()
        // The serving sheet closes with the confirmation, which asks no more.
        ComposeTaps.waitFor { sheet.childFragmentManager.fragments.isEmpty() }
        ComposeTaps.waitFor { "Save" in TestViews.composeTexts(sheet.requireView()) }
        ComposeTaps.tap(sheet.requireView(), "Save")
        ComposeTaps.waitFor { (ComposeTaps.loggedRecipe().source as Recipe).ingredients.size == 2 }
        val after = ComposeTaps.loggedRecipe()
        assertEquals(listOf("Egg", "Cheddar Cheese"), (after.source as Recipe).ingredients.map { it.source.name })
        assertTrue(after.nutrients.calories < before.nutrients.calories)
    }

    @Test
    fun anIngredientAmountSavedOnItsServingSheetIsStored() {
        val sheet = openedSheet()
        // The ingredient's serving sheet shows its amount per serving (Bacon: 2 of the stored 4 slices for 2 servings).
        ComposeTaps.tap(sheet.requireView(), "Bacon")
        fun serving() = sheet.childFragmentManager.fragments.filterIsInstance<ServingSheetFragment>().singleOrNull()?.view
        ComposeTaps.waitFor { serving()?.findViewById<EditText>(R.id.edit_text_food_count)?.text?.toString() == "2" }
        serving()!!.findViewById<EditText>(R.id.edit_text_food_count).setText("3")
        serving()!!.findViewById<View>(R.id.bottom_sheet_fab).performClick()
        ComposeTaps.waitFor { sheet.childFragmentManager.fragments.isEmpty() }
        ComposeTaps.waitFor { "Save" in TestViews.composeTexts(sheet.requireView()) }
        // 287 kcal a serving before, plus one slice of bacon (43 kcal); the recipe's save then closes the sheet.
        assertTrue("330 kcal" in TestViews.composeTexts(sheet.requireView()))
        ComposeTaps.tap(sheet.requireView(), "Save")
        fun bacon() = (ComposeTaps.loggedRecipe().source as Recipe).ingredients.single { it.source.name == "Bacon" }
        ComposeTaps.waitFor { bacon().serving.servingAmount == 6f }
    }
}
