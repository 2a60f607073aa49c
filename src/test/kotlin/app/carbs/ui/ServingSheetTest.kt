/*
 * Tests the serving sheet fragment in two settings. First, in a bare activity, the test feeds the
 * view model directly and the sheet's own button saves the new amount. Then it runs end to end on
 * home: a backend recipe is logged through the food search view model, and its row on the food
 * card opens the recipe info. A tap on an ingredient there opens the sheet, and the sheet's
 * net-carbs line shows a tooltip. Compose screens are reached through forced layout and semantics
 * helpers, because Robolectric draws no frames.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.carbs.ui

import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.nutrition.DiarySource
import app.nutrition.EatableFullId
import app.nutrition.Food
import app.nutrition.FoodKey
import app.nutrition.Ingredient
import app.nutrition.RegionItem
import app.nutrition.Serving
import app.nutrition.ServingCalculator
import app.nutrition.ServingNutrients
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Date
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.food.RecipeEvent
import app.food.SearchEffect
import app.nutrition.Category
import app.nutrition.RepresentationKey
import app.water.ComposeTaps
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The ingredient serving sheet: a changed amount saved with the sheet's button goes back for the
 * ingredient; opened from a logged recipe's ingredient on home, its net-carbs line explains the sum.
 */
@RunWith(RobolectricTestRunner::class)
class ServingSheetTest {

    @Test
    fun aChangedAmountIsSavedFromTheSheet() {
        // Goals for today must be stored for the view model to reach its loaded state.
        KetoDietTrackerApp.getAppComponent().entryDataSource.insertEntry(Date(), 1800f, 100f, 1260f, 440f, true, false).blockingAwait()
        val per100g = ServingNutrients(580f, 21f, 22f, 50f, 0f, 0f, 12f, 0f, 0f, 0f, 0f, 0f, 4f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        val food = Food(
            DiarySource.FoodSource(FoodKey.Custom(1L)), "Almonds",
            listOf(Serving(1L, null, 1L, 100f, "g", 100f, "g", "g", per100g)),
            false, false, null, EatableFullId(1L, 1L, null, RegionItem.Worldwide), null, null, "generic", null, null,
        )
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Shown under a tag, so the test can find the sheet and later see that it is gone.
        ServingSheetFragment().show(activity.supportFragmentManager, "serving")
        TestViews.idle()
        // The activity-scoped instance, which is the one the sheet's button acts on.
        val viewModel = ViewModelProvider(activity)[IngredientViewModel::class.java]
        val effects = mutableListOf<Effect>()
        // Tied to the activity's lifecycle, which setup has already resumed, so effects are
        // delivered.
        viewModel.events.observe(activity) { effects += it }
        viewModel.sendEvent(UiEvent.IngredientChange(Ingredient(3L, 7L, food, ServingCalculator.Serving(100f, 0), false)))
        assertTrue(TestViews.waitFor { viewModel.states.value is ViewState.Loaded })
        viewModel.sendEvent(UiEvent.ServingChange(250f))
        TestViews.idle()

        // The save goes through the sheet's own button rather than an event sent from the test.
        activity.supportFragmentManager.findFragmentByTag("serving")!!.requireView()
            .findViewById<Button>(R.id.bottom_sheet_fab).performClick()
        TestViews.idle()
        assertEquals(ServingCalculator.Serving(250f, 0), effects.filterIsInstance<Effect.UpdateServing>().single().value)
        // Saving also closes the sheet, so its tag no longer finds a fragment.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("serving") == null)
    }

    @Test
    fun netCarbsLineOfAnIngredientOpensItsExplanation() {
        // The database is wiped and a plan started before the activity is built, so the app opens
        // on home rather than onboarding.
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        KetoServer.ensureStarted()
        val component = KetoDietTrackerApp.mainComponent
        // Adds the food card to home, so the logged recipe has a list to appear in.
        component.widgetSettings.addWidgets(listOf(RepresentationKey.Widget(Category.FOOD))).blockingAwait()
        // The backend's recipe 501 (bacon, egg, cheddar), logged from the food selector.
        val recipe = runBlocking(Dispatchers.IO) { component.graph.dietSyncRepository.syncRecipe("501")!!.first.toRecord().toEntity() }
        val search = component.foodSearchViewModel()
        // The search's states are read and the looper idled before the first event is sent.
        search.states
        TestViews.idle(200)
        search.sendEvent(RecipeEvent.EatableToggled(recipe, true))
        // The save works on the selection, so the toggle is awaited before saving.
        assertTrue(TestViews.waitFor { search.states.value?.selected.orEmpty().isNotEmpty() })
        search.sendEvent(RecipeEvent.Save)
        // GoBack is awaited as the sign that the save has finished.
        assertTrue(TestViews.waitFor { search.events.value == SearchEffect.GoBack })

        // Home's food card: the logged recipe opens its info, where a tap on an ingredient opens this sheet.
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        // The consumed-food list may sit in any nested fragment, so every fragment's view is
        // searched.
        fun list() = activity.supportFragmentManager.all().firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.rcv_consumed_list) }
        // The row is matched by the recipe's shown name.
        fun row() = list()?.children?.firstOrNull { it.findViewById<TextView?>(R.id.txv_food_name)?.text == "Bacon and Egg Breakfast Cups" }
        // Robolectric draws no frame, so the home screen's Compose host lays out its cards when asked.
        fun layOut(v: View) { if (v is ViewRootForTest) v.measureAndLayoutForTest(); (v as? ViewGroup)?.children?.forEach(::layOut) }
        // Layout is forced on every Compose host in the window before each check, so the cards get
        // laid out.
        ComposeTaps.waitFor { layOut(activity.window.decorView); row() != null }
        row()!!.findViewById<View>(R.id.ll_root_of_item).performClick()
        fun info() = activity.supportFragmentManager.all().firstOrNull { it is app.ui.consumedrecipe.ComposeConsumedRecipeInfoFragment }?.view
        // The info fragment is drawn with Compose, so its texts are read through the semantics
        // helper until the ingredient's name shows.
        ComposeTaps.waitFor { info()?.let { "Bacon" in TestViews.composeTexts(it) } == true }
        ComposeTaps.tap(info()!!, "Bacon")
        fun sheet() = activity.supportFragmentManager.all().firstOrNull { it is ServingSheetFragment }?.view
        // The sheet is ready once its title shows the tapped ingredient.
        ComposeTaps.waitFor { sheet()?.findViewById<TextView>(R.id.text_food_title)?.text == "Bacon" }

        sheet()!!.findViewById<View>(R.id.text_how_net_carbs_calculated).performClick()
        TestViews.idle()
        // Robolectric's shadow of the application keeps the most recently shown popup, which is
        // where the tooltip lands.
        val tooltip = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(tooltip!!.isShowing)
        val text = tooltip.contentView.findViewById<TextView>(R.id.tooltip_text).text.toString()
        // The tooltip's own text is the failure message.
        assertTrue(text, text.contains("Net carbs"))
    }
}
