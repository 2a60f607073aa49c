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

/** The ingredient serving sheet: a changed amount saved with the sheet's button goes back for the ingredient. */
@RunWith(RobolectricTestRunner::class)
class ServingSheetTest {

    @Test
    fun aChangedAmountIsSavedFromTheSheet() {
        KetoDietTrackerApp.getAppComponent().entryDataSource.insertEntry(Date(), 1800f, 100f, 1260f, 440f, true, false).blockingAwait()
        val per100g = ServingNutrients(580f, 21f, 22f, 50f, 0f, 0f, 12f, 0f, 0f, 0f, 0f, 0f, 4f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        val food = Food(
            DiarySource.FoodSource(FoodKey.Custom(1L)), "Almonds",
            listOf(Serving(1L, null, 1L, 100f, "g", 100f, "g", "g", per100g)),
            false, false, null, EatableFullId(1L, 1L, null, RegionItem.Worldwide), null, null, "generic", null, null,
        )
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ServingSheetFragment().show(activity.supportFragmentManager, "serving")
        TestViews.idle()
        val viewModel = ViewModelProvider(activity)[IngredientViewModel::class.java]
        val effects = mutableListOf<Effect>()
        viewModel.events.observe(activity) { effects += it }
        viewModel.sendEvent(UiEvent.IngredientChange(Ingredient(3L, 7L, food, ServingCalculator.Serving(100f, 0), false)))
        assertTrue(TestViews.waitFor { viewModel.states.value is ViewState.Loaded })
        viewModel.sendEvent(UiEvent.ServingChange(250f))
        TestViews.idle()

        activity.supportFragmentManager.findFragmentByTag("serving")!!.requireView()
            .findViewById<Button>(R.id.bottom_sheet_fab).performClick()
        TestViews.idle()
        assertEquals(ServingCalculator.Serving(250f, 0), effects.filterIsInstance<Effect.UpdateServing>().single().value)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("serving") == null)
    }
}
