/*
 * Covers the consumed-food edit sheet opened from home's food card. tappedOnHome taps the row and
 * returns a lookup that yields the sheet fragment, or null once it has closed, so tests can wait
 * for it to go away after Save. logged reads the day's single diary entry and converts it to an
 * ingredient usage, which exposes serving amount, serving position and scaled nutrients for the
 * assertions. Compose controls are reached through the sheet's semantics tree or the ComposeTaps
 * helpers.
 */
package app.foodedit

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.diet.FoodModel
import app.food.RecipeEvent
import app.food.SearchEffect
import app.helpers.formatTwoDecimals
import app.nutrition.ListItem
import app.food2.FoodCardTest
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import result.Response2

/**
 * Editing a logged food on the sheet opened from home's food card in the started app: the heart stores a favourite,
 * a typed amount saved is stored with its nutrients scaled and shown on the card, and a serving picked in the sheet's
 * menu is saved with its nutrients. The sheet's trash is DeleteConsumedDialogTest's.
 */
@RunWith(RobolectricTestRunner::class)
class FoodEditTest {
    private val server = KetoServer.ensureStarted()
    /**
     * Read once when the test instance is built; JUnit makes a new instance for each test.
     */
    private val component = KetoDietTrackerApp.mainComponent

    /**
     * single() fails unless exactly one entry is logged for the current day, so each test logs
     * only one food.
     */
    private fun logged() = runBlocking(Dispatchers.IO) {
        component.graph.consumedItemRepository.observeConsumedOnDay(component.graph.dateRepository.getCurrentDayNumber()).first()
            .single().toModel().let { it.toIngredientUsage((it.consumable as FoodModel).toPresentation()) }
    }

    @Test
    fun onTheSheetOpenedFromHomeTheHeartIsStoredAndATypedAmountIsSaved() {
        val (app, _) = ComposeTaps.startedHome()
        ComposeTaps.loggedCreamCheese("cream")
        val before = logged()
        val opened = tappedOnHome(app, "Cream Cheese")
        fun sheet() = opened()?.view

        // The top bar's clickables: close, trash, then the heart.
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            listOfNotNull(takeIf { config.getOrNull(SemanticsActions.OnClick) != null }) + children.flatMap { it.clickables() }
        ((sheet() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
            .clickables().filterNot { it.boundsInRoot.isEmpty }[2].config[SemanticsActions.OnClick].action!!.invoke()
        // In the call above, index 2 is counted after nodes with empty bounds are dropped, so
        // hidden clickables do not shift it; the heart's effect is then looked for in the
        // favourites repository.
        ComposeTaps.waitFor { runBlocking(Dispatchers.IO) { component.graph.favoritesRepository.loadConsumables() }.isNotEmpty() }

        // Twice the amount typed in the amount field, then the sheet's Save: stored, scaled, and shown on the card.
        val amount = before.serving.servingAmount * 2
        // Field 0 is the sheet's first editable field, the amount; the number is typed as its
        // Float string.
        ComposeTaps.type(sheet()!!, 0, amount.toString())
        ComposeTaps.waitFor { "Save" in TestViews.composeTexts(sheet()!!) }
        ComposeTaps.tap(sheet()!!, "Save")
        // The lookup turns null once the sheet is dismissed, and the poll also waits for the
        // stored amount, because saving is asynchronous.
        ComposeTaps.waitFor { sheet() == null && logged().serving.servingAmount == amount }
        // Calories scale linearly with the amount: doubling the amount must double them, within
        // 0.01.
        assertEquals(before.nutrients.calories * 2, logged().nutrients.calories, 0.01f)
        fun row() = FoodCardTest.cardList(app).children.firstOrNull { it.findViewById<TextView?>(R.id.txv_food_name)?.text == "Cream Cheese" }
        // The row's nutrient line must contain the new amount as formatTwoDecimals prints it,
        // framed by " - " and a trailing space.
        ComposeTaps.waitFor { row()?.findViewById<TextView>(R.id.txv_nutrient)?.text?.contains(" - ${amount.formatTwoDecimals()} ") == true }
        // Destroyed here rather than in an @After method because each test holds its own local
        // app.
        app.destroy()
        TestViews.idle()
    }

    @Test
    fun aServingPickedOnTheSheetIsSavedAndTheKcalFollow() {
        val (app, _) = ComposeTaps.startedHome()
        // The backend's Avocado, logged from the selector's search in its first serving: 1 medium, 240 kcal (100 g: 160 kcal).
        val search = component.foodSearchViewModel()
        // sendEvent is asynchronous; waiting for a Success page keeps the toggle below from
        // reading an empty result list.
        search.sendEvent(RecipeEvent.TextEntered("avoc"))
        assertTrue(TestViews.waitFor { search.states.value?.searchPage is Response2.Success })
        search.sendEvent(RecipeEvent.EatableToggled(search.states.value!!.searchItems.filterIsInstance<ListItem.ConsumableCandidate>()
            .map { it.eatable.source }.first { it.name == "Avocado" }, true))
        // Save logs the toggled food and emits GoBack, seen here as the events LiveData's value.
        search.sendEvent(RecipeEvent.Save)
        assertTrue(TestViews.waitFor { search.events.value == SearchEffect.GoBack })

        val opened = tappedOnHome(app, "Avocado")
        fun sheet() = opened()?.view

        // The serving's label opens the menu of the food's servings, each by its measure.
        ComposeTaps.pickInMenu(sheet()!!, "medium", "g")

        ComposeTaps.waitFor { "Save" in TestViews.composeTexts(sheet()!!) }
        ComposeTaps.tap(sheet()!!, "Save")
        // Position 1 is the gram serving picked in the menu; it is stored with an amount of 100
        // and the 100 g calories.
        ComposeTaps.waitFor { sheet() == null && logged().serving.servingPosition == 1 }
        assertEquals(100f, logged().serving.servingAmount)
        assertEquals(160f, logged().nutrients.calories, 0.01f)
        app.destroy()
        TestViews.idle()
    }

    companion object {
        private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

        /** In the started [app], the food [name]'s row on home's food card tapped: the look-up of the edit sheet it opens, once shown. */
        fun tappedOnHome(app: ActivityController<KetoRootActivity>, name: String): () -> ComposeConsumedFoodInfoFragment? {
            // Rows are read again from a freshly laid-out card on each poll, since the card
            // rebinds as the diary changes.
            fun row() = FoodCardTest.cardList(app).children.firstOrNull { it.findViewById<TextView?>(R.id.txv_food_name)?.text == name }
            ComposeTaps.waitFor { row() != null }
            row()!!.findViewById<View>(R.id.ll_root_of_item).performClick()
            // Returned as a lambda so each call searches the fragment tree again and answers null
            // after the sheet closes.
            val sheet = { app.get().supportFragmentManager.all().filterIsInstance<ComposeConsumedFoodInfoFragment>().singleOrNull() }
            // The sheet counts as open only when its Compose text includes the food's name, not
            // merely when the fragment exists.
            ComposeTaps.waitFor { sheet()?.view?.let { name in TestViews.composeTexts(it) } == true }
            return sheet
        }
    }
}
