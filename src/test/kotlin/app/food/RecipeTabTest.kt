package app.food

import app.activity.BreakdownTypeModel
import app.activity.SortOrderModel
import app.nutrition.ListItem
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import post.EatableType
import result.Response2

/** The food selector's recipes tab: the server's (stand-in's) recipe groups with their recipes, ordered A-Z or Z-A, folded by a tap on their header. */
@RunWith(RobolectricTestRunner::class)
class RecipeTabTest {
    private val server = KetoServer.ensureStarted()

    /** The recipe names under each group header of the tab. */
    private fun groups(viewModel: FoodSearchViewModel): Map<String, List<String>> {
        val groups = linkedMapOf<String, MutableList<String>>()
        var current = ""
        for (item in viewModel.states.value!!.recipeGroupItems) when (item) {
            is ListItem.Expandable.ExpandableHeader -> current = (item.groupType as? EatableType.Remote)?.groupName ?: "mine"
            is ListItem.ConsumableCandidate -> groups.getOrPut(current) { mutableListOf() } += item.eatable.source.name
            else -> {}
        }
        return groups
    }

    @Test
    fun theRecipesTabListsEachGroupsRecipesAndTheSwitchTurnsTheirOrder() {
        val viewModel = KetoDietTrackerApp.mainComponent.foodSearchViewModel()
        viewModel.sendEvent(RecipeEvent.NewTabSelected(ListTab.RECIPES))
        assertTrue(TestViews.waitFor { viewModel.states.value?.recipeGroupsPage is Response2.Success })
        assertEquals(listOf("Breakfast", "Lunch and Dinner", "Quick Meals"), groups(viewModel).keys.toList())
        assertEquals(listOf("Almond Flour Chocolate Mug Cake", "Bacon and Egg Breakfast Cups"), groups(viewModel)["Breakfast"])

        viewModel.sendEvent(RecipeEvent.SortOrderChanged(SortOrderModel.ALPHABETIC_INVERSE, BreakdownTypeModel.ALL))
        assertTrue(TestViews.waitFor { groups(viewModel)["Breakfast"] == listOf("Bacon and Egg Breakfast Cups", "Almond Flour Chocolate Mug Cake") })

        // A tap on a group's header folds it, and it stays folded the next time the tab opens.
        val breakfast = viewModel.states.value!!.recipeGroupItems.filterIsInstance<ListItem.Expandable.ExpandableHeader>()
            .first { (it.groupType as? EatableType.Remote)?.groupName == "Breakfast" }.groupType
        viewModel.sendEvent(RecipeEvent.GroupTypeChanged(breakfast))
        TestViews.idle()
        assertEquals(listOf("Lunch and Dinner", "Quick Meals"), groups(viewModel).keys.toList())
        val reopened = KetoDietTrackerApp.mainComponent.foodSearchViewModel()
        reopened.sendEvent(RecipeEvent.NewTabSelected(ListTab.RECIPES))
        assertTrue(TestViews.waitFor { reopened.states.value?.recipeGroupsPage is Response2.Success })
        assertEquals(listOf("Lunch and Dinner", "Quick Meals"), groups(reopened).keys.toList())
    }
}
