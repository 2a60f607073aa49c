package app.ui.consumedrecipe

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.diet.RecipeModel
import app.food.RecipeEvent
import app.food.SearchEffect
import app.food2.ConsumedWidgetFragment
import app.water.ComposeTaps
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

/** The logged recipe's info screen: it shows the recipe, and servings typed in and saved are stored in the diary. */
@RunWith(RobolectricTestRunner::class)
class ComposeConsumedRecipeInfoFragmentTest {
    private val server = KetoServer.ensureStarted()
    private val component = KetoDietTrackerApp.mainComponent

    @Test
    fun showsTheRecipeAndStoresTheNewServings() {
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        // The backend's recipe 501, logged from the food selector.
        val recipe = runBlocking(Dispatchers.IO) { component.graph.dietSyncRepository.syncRecipe("501")!!.first.toRecord().toEntity() }
        val search = component.foodSearchViewModel()
        search.states // starts the view model's event collection before the first event
        TestViews.idle(200)
        search.sendEvent(RecipeEvent.EatableToggled(recipe, true))
        assertTrue(TestViews.waitFor { search.states.value?.selected.orEmpty().isNotEmpty() })
        search.sendEvent(RecipeEvent.Save)
        assertTrue(TestViews.waitFor { search.events.value == SearchEffect.GoBack })

        // The food card on home: a tap on the logged recipe opens its info screen.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val card = ConsumedWidgetFragment.newInstance()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        val list = card.requireView().findViewById<RecyclerView>(R.id.rcv_consumed_list)
        fun row() = list.children.firstOrNull { it.findViewById<TextView?>(R.id.txv_food_name)?.text == "Bacon and Egg Breakfast Cups" }
        ComposeTaps.waitFor { row() != null }
        row()!!.findViewById<View>(R.id.ll_root_of_item).performClick()
        ComposeTaps.waitFor { controller.get().supportFragmentManager.findFragmentByTag(ComposeConsumedRecipeInfoFragment::class.java.name)?.view != null }
        val sheet = controller.get().supportFragmentManager.findFragmentByTag(ComposeConsumedRecipeInfoFragment::class.java.name)!!
        ComposeTaps.waitFor { "Bacon and Egg Breakfast Cups" in TestViews.composeTexts(sheet.requireView()) }

        ComposeTaps.type(sheet.requireView(), 0, "2")
        ComposeTaps.waitFor { "Save" in TestViews.composeTexts(sheet.requireView()) }
        ComposeTaps.tap(sheet.requireView(), "Save")
        ComposeTaps.waitFor { ComposeTaps.loggedRecipe().serving.servingAmount == 2f }
        assertEquals(2f, ComposeTaps.loggedRecipe().serving.servingAmount)

        controller.destroy()
        TestViews.idle()
    }
}
