package app.food

import app.diet.toConsumableKey
import app.nutrition.DiarySource
import app.nutrition.EatableFullId
import app.nutrition.Food
import app.nutrition.FoodKey
import app.nutrition.RegionItem
import app.nutrition.Serving
import app.nutrition.ListItem
import app.nutrition.ServingNutrients
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Response2

/** The free tier: the items picked plus those logged today may not pass the free meals count, unless the user is premium. */
@RunWith(RobolectricTestRunner::class)
class FreeTierLimitTest {
    private val server = KetoServer.ensureStarted()
    private val region = RegionItem.Country("US")
    private val nutrients = ServingNutrients(120f, 7f, 1f, 10f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

    private fun food(id: Long) = Food(
        DiarySource.FoodSource(FoodKey.Remote(id, region)), "Food $id",
        listOf(Serving(id, id, null, 28f, "g", 1f, "1 slice", "slice", nutrients)),
        false, false, null, EatableFullId(null, null, id, region), null, null, "Generic", null, null,
    )

    @Test
    fun aFreeUserPicksUpToTheFreeMealsCount() {
        val picked = listOf(food(1), food(2)).associateBy { it.toConsumableKey() }
        // Three logged today and two picked reach the five free meals: a sixth is refused.
        val state = ConsumableSelectorState(
            selected = picked,
            global = ConsumableSelectorState.Global(todayConsumedCount = 3, freeTrialMealsCount = 5),
        )

        assertFalse(state.canBeSelected(food(3)))
        assertTrue(state.copy(selected = picked - food(2).toConsumableKey()).canBeSelected(food(3)))
        assertTrue(state.copy(global = state.global.copy(isUserPremium = true)).canBeSelected(food(3)))
    }

    @After
    fun forgetTheDiary() = ComposeTaps.freshDatabase()

    /** The three foods found for "chees" in a selector opened as the add button opens it, all picked. */
    private fun pickCheeses(): FoodSearchViewModel {
        val viewModel = KetoDietTrackerApp.mainComponent.foodSearchViewModel()
        viewModel.sendEvent(RecipeEvent.TextEntered("chees"))
        assertTrue(TestViews.waitFor { viewModel.states.value?.searchPage is Response2.Success })
        // The selector's inputs (the day's entries among them) are read as it opens.
        TestViews.idle(500)
        viewModel.states.value!!.searchItems.filterIsInstance<ListItem.ConsumableCandidate>()
            .sortedBy { it.eatable.source.name }.forEach { viewModel.sendEvent(RecipeEvent.EatableToggled(it.eatable.source, true)); TestViews.idle(50) }
        return viewModel
    }

    @Test
    fun foodLoggedTodayCountsTowardsTheFreeMeals() {
        ComposeTaps.freshDatabase()
        // An unpaid user (the billing stand-in has no purchase) logs three foods today.
        val first = pickCheeses()
        assertEquals(3, first.states.value!!.selected.size)
        first.sendEvent(RecipeEvent.Save)
        assertTrue(TestViews.waitFor { first.events.value == SearchEffect.GoBack })

        // Opened again, the selector takes two more of the five free meals and refuses the third.
        assertEquals(listOf("Cheddar Cheese", "Cream Cheese"), pickCheeses().states.value!!.selected.values.map { it.name }.sorted())
    }
}
