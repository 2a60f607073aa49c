package app.foodedit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.diet.FoodModel
import app.food.RecipeEvent
import app.food.SearchEffect
import app.helpers.formatTwoDecimals
import app.model.calories.Calories
import app.model.calories.Carbohydrate
import app.model.calories.Fat
import app.model.calories.Nutrients
import app.model.calories.Protein
import app.nutrition.ListItem
import app.usecase.SaveDailyGoalsUseCase
import app.food2.ConsumedWidgetFragment
import app.water.ComposeTaps
import ixvilix.IxviLixDialog
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import result.Response2

/**
 * Editing a logged food: a new amount set in the edit sheet is saved, and the entry's nutrients scale with it;
 * on the sheet opened from home's food card in the started app, the heart stores a favourite and a typed amount
 * saved is stored and shown on the card; a serving picked in the sheet's menu is saved with its nutrients; the sheet's
 * trash, once confirmed, deletes the entry.
 */
@RunWith(RobolectricTestRunner::class)
class FoodEditTest {
    private val server = KetoServer.ensureStarted()
    private val component = KetoDietTrackerApp.mainComponent

    /** Home's food card in a bare activity, its row of [name] tapped once shown: the activity, and the row's look-up. */
    private fun cardWithRowTapped(name: String): Pair<ActivityController<FragmentActivity>, () -> View?> {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val card = ConsumedWidgetFragment.newInstance()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        val list = card.requireView().findViewById<RecyclerView>(R.id.rcv_consumed_list)
        val row = { list.children.firstOrNull { it.findViewById<TextView?>(R.id.txv_food_name)?.text == name } }
        ComposeTaps.waitFor { row() != null }
        row()!!.findViewById<View>(R.id.ll_root_of_item).performClick()
        return controller to row
    }

    /** The edit sheet a tapped row of the card opens. */
    private fun ActivityController<FragmentActivity>.sheet() =
        get().supportFragmentManager.findFragmentByTag(ComposeConsumedFoodInfoFragment::class.java.name)

    private fun logged() = runBlocking(Dispatchers.IO) {
        component.graph.consumedItemRepository.observeConsumedOnDay(component.graph.dateRepository.getCurrentDayNumber()).first()
            .single().toModel().let { it.toIngredientUsage((it.consumable as FoodModel).toPresentation()) }
    }

    @Test
    fun aNewAmountIsSavedAndTheNutrientsScale() {
        ComposeTaps.freshDatabase()
        // The sheet shows the entry against the day's goals, so the day has some.
        runBlocking(Dispatchers.IO) {
            SaveDailyGoalsUseCase(component.graph.dietStatsRepository).execute(SaveDailyGoalsUseCase.Params(
                component.graph.dateRepository.getCurrentDayNumber(), Nutrients(Calories(2000f), Carbohydrate(25f), Fat(150f), Protein(100f)), false, false,
            ))
        }
        ComposeTaps.loggedCreamCheese("chees")
        val before = logged()

        val viewModel = component.foodEditViewModel()
        viewModel.states // starts the view model's event collection before the first event
        TestViews.idle(200)
        viewModel.sendEvent(FoodEditEvent.Loaded(before))
        assertTrue(TestViews.waitFor { viewModel.states.value is FoodEditState.Initialized })
        viewModel.sendEvent(FoodEditEvent.PortionChanged(before.serving.servingAmount * 2))
        // The sheet's select button saves the edited serving.
        viewModel.sendEvent(FoodEditEvent.Favorite)
        assertTrue(TestViews.waitFor { viewModel.events.value == FoodEditEffect.Dismiss })

        val after = logged()
        assertEquals(before.serving.servingAmount * 2, after.serving.servingAmount)
        assertEquals(before.nutrients.calories * 2, after.nutrients.calories, 0.01f)
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun onTheSheetOpenedFromHomeTheHeartIsStoredAndATypedAmountIsSaved() {
        val (app, root) = ComposeTaps.startedHome()
        ComposeTaps.loggedCreamCheese("cream")
        val before = logged()
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        // Robolectric draws no frames: home's Compose roots lay out the card (an Android view inside them) on request.
        fun roots(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) + ((v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList() ?: emptyList())
        fun row(): View? {
            roots(root.rootView).forEach { it.measureAndLayoutForTest() }
            return app.get().supportFragmentManager.all().filterIsInstance<ConsumedWidgetFragment>().single().requireView()
                .findViewById<RecyclerView>(R.id.rcv_consumed_list).children.firstOrNull { it.findViewById<TextView?>(R.id.txv_food_name)?.text == "Cream Cheese" }
        }
        ComposeTaps.waitFor { row() != null }
        row()!!.findViewById<View>(R.id.ll_root_of_item).performClick()
        fun sheet() = app.get().supportFragmentManager.all().filterIsInstance<ComposeConsumedFoodInfoFragment>().singleOrNull()?.view
        ComposeTaps.waitFor { sheet()?.let { "Cream Cheese" in TestViews.composeTexts(it) } == true }

        // The top bar's clickables: close, trash, then the heart.
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            listOfNotNull(takeIf { config.getOrNull(SemanticsActions.OnClick) != null }) + children.flatMap { it.clickables() }
        ((sheet() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
            .clickables().filterNot { it.boundsInRoot.isEmpty }[2].config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTaps.waitFor { runBlocking(Dispatchers.IO) { component.graph.favoritesRepository.loadConsumables() }.isNotEmpty() }

        // Twice the amount typed in the amount field, then the sheet's Save: stored, scaled, and shown on the card.
        val amount = before.serving.servingAmount * 2
        ComposeTaps.type(sheet()!!, 0, amount.toString())
        ComposeTaps.waitFor { "Save" in TestViews.composeTexts(sheet()!!) }
        ComposeTaps.tap(sheet()!!, "Save")
        ComposeTaps.waitFor { sheet() == null && logged().serving.servingAmount == amount }
        assertEquals(before.nutrients.calories * 2, logged().nutrients.calories, 0.01f)
        ComposeTaps.waitFor { row()?.findViewById<TextView>(R.id.txv_nutrient)?.text?.contains(" - ${amount.formatTwoDecimals()} ") == true }
        app.destroy()
        TestViews.idle()
    }

    @Test
    fun aServingPickedOnTheSheetIsSavedAndTheKcalFollow() {
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        // The backend's Avocado, logged from the selector's search in its first serving: 1 medium, 240 kcal (100 g: 160 kcal).
        val search = component.foodSearchViewModel()
        search.sendEvent(RecipeEvent.TextEntered("avoc"))
        assertTrue(TestViews.waitFor { search.states.value?.searchPage is Response2.Success })
        search.sendEvent(RecipeEvent.EatableToggled(search.states.value!!.searchItems.filterIsInstance<ListItem.ConsumableCandidate>()
            .map { it.eatable.source }.first { it.name == "Avocado" }, true))
        search.sendEvent(RecipeEvent.Save)
        assertTrue(TestViews.waitFor { search.events.value == SearchEffect.GoBack })

        val (controller, _) = cardWithRowTapped("Avocado")
        fun sheet() = controller.sheet()?.view
        ComposeTaps.waitFor { sheet()?.let { "Avocado" in TestViews.composeTexts(it) } == true }

        // While Compose's popup shows, it asks for a frame after each frame (it follows its anchor on the screen), and
        // Robolectric, its Choreographer not paused, moves the clock on to each frame as it is asked for, so the main
        // looper never idles (TestViews.idle would not return): the menu runs a task at a time.
        fun step(done: () -> Boolean) {
            repeat(5000) { if (done()) return; shadowOf(Looper.getMainLooper()).runOneTask() }
            assertTrue(done())
        }
        @Suppress("UNCHECKED_CAST")
        fun popup() = (WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
            .get(WindowManagerGlobal.getInstance()) as List<View>).firstOrNull { it.javaClass.simpleName == "PopupLayout" }
        fun roots(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) + ((v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList() ?: emptyList())
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        // A tap on the text: the nearest clickable holding it.
        fun click(root: View, text: String) = roots(root).flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            .let { generateSequence(it) { n -> n.parent } }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // The serving's label opens the menu of the food's servings, each by its measure.
        click(sheet()!!, "medium")
        step { popup()?.let { "g" in TestViews.composeTexts(it) } == true }
        click(popup()!!, "g")
        step { popup() == null }

        ComposeTaps.waitFor { "Save" in TestViews.composeTexts(sheet()!!) }
        ComposeTaps.tap(sheet()!!, "Save")
        ComposeTaps.waitFor { sheet() == null && logged().serving.servingPosition == 1 }
        assertEquals(100f, logged().serving.servingAmount)
        assertEquals(160f, logged().nutrients.calories, 0.01f)
        controller.destroy()
        TestViews.idle()
    }

    @Test
    fun theSheetsTrashDeletesTheEntryOnceConfirmed() {
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        ComposeTaps.loggedCreamCheese("cream")

        // The food card on home: a tap on the logged food opens its edit sheet.
        val (controller, row) = cardWithRowTapped("Cream Cheese")
        fun sheet() = controller.sheet()
        ComposeTaps.waitFor { sheet()?.view?.let { "Cream Cheese" in TestViews.composeTexts(it) } == true }

        // The shown clickables top down: the top bar's close, then its trash.
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            listOfNotNull(takeIf { config.getOrNull(SemanticsActions.OnClick) != null }) + children.flatMap { it.clickables() }
        ((sheet()!!.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
            .clickables().filterNot { it.boundsInRoot.isEmpty }[1].config[SemanticsActions.OnClick].action!!.invoke()
        fun confirmation() = sheet()?.childFragmentManager?.fragments?.filterIsInstance<IxviLixDialog>()?.singleOrNull()?.view
        ComposeTaps.waitFor { confirmation()?.findViewById<View>(R.id.btn_delete)?.hasOnClickListeners() == true }
        confirmation()!!.findViewById<View>(R.id.btn_delete).performClick()

        ComposeTaps.waitFor { sheet() == null && row() == null }
        assertTrue(runBlocking(Dispatchers.IO) {
            component.graph.consumedItemRepository.observeConsumedOnDay(component.graph.dateRepository.getCurrentDayNumber()).first()
        }.isEmpty())
        controller.destroy()
        TestViews.idle()
    }
}
