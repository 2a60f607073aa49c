package app.food

import app.diet.toConsumableKey
import app.nutrition.DiarySource
import app.nutrition.EatableFullId
import app.nutrition.Food
import app.nutrition.FoodKey
import app.nutrition.RegionItem
import app.nutrition.Serving
import app.nutrition.ServingNutrients
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The free tier: the items picked plus those logged today may not pass the free meals count, unless the user is premium. */
class FreeTierLimitTest {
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
}
