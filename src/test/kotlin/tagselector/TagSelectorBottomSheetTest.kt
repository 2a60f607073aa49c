package tagselector

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.food.FoodSearchViewModel
import app.nutrition.ListItem
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.lappir.com.ketodiettracker.utils.factoryOf
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import result.Response2

/** The recipe tag sheet over the food selector: it offers the server's visible tags, and a tag picked and searched narrows the recipes to those having it. */
@RunWith(RobolectricTestRunner::class)
class TagSelectorBottomSheetTest {
    private val server = KetoServer.ensureStarted()

    @Test
    fun aPickedTagNarrowsTheRecipesToThoseHavingIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The selector's fragment, whose view model the sheet hands the picked tags to.
        val selector = Fragment()
        activity.supportFragmentManager.beginTransaction().add(selector, "selector").commitNow()
        val search = ViewModelProvider(selector, factoryOf { KetoDietTrackerApp.mainComponent.foodSearchViewModel() })[FoodSearchViewModel::class.java]
        val sheet = TagSelectorBottomSheet()
        sheet.show(selector.childFragmentManager, "tags")
        ComposeTaps.waitFor { sheet.view != null && "Vegetarian" in TestViews.composeTexts(sheet.requireView()) }
        // A hidden tag is not offered.
        assertFalse("Low carb" in TestViews.composeTexts(sheet.requireView()))

        ComposeTaps.tap(sheet.requireView(), "Vegetarian")
        ComposeTaps.tap(sheet.requireView(), "Search")
        ComposeTaps.waitFor { search.states.value?.recipeSearchPage is Response2.Success }
        val recipes = search.states.value!!.recipeSearchItems.filterIsInstance<ListItem.ConsumableCandidate>().map { it.eatable.source.name }
        assertEquals(listOf("Almond Flour Chocolate Mug Cake", "Cauliflower Mac and Cheese"), recipes)
    }
}
