/*
 * Uses the logged recipe screen that ComposeConsumedRecipeInfoFragmentTest opens from home. It
 * taps an ingredient to open its serving sheet, and from that sheet's trash reaches the delete
 * confirmation. After Delete and Save, it polls the logged recipe until the stored copy has lost
 * the ingredient, then compares names and calories with the copy read before any change.
 */
package deletefood

import android.view.View
import android.widget.TextView
import app.carbs.ui.ServingSheetFragment
import app.nutrition.Recipe
import app.ui.consumedrecipe.ComposeConsumedRecipeInfoFragmentTest
import app.water.ComposeTaps
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The delete-food confirmation as the logged recipe's screen, opened from home's food card in the started app, drives
 * it: an ingredient's trash asks, Delete takes the ingredient out, and the recipe saved is stored without it.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteFoodDialogTest {
    /**
     * Started when the test instance is created, ahead of the test body.
     */
    private val server = KetoServer.ensureStarted()

    @Test
    fun aDeletedIngredientLeavesTheStoredRecipe() {
        val (app, sheet) = ComposeConsumedRecipeInfoFragmentTest.openedFromHome()
        // Read before any change, for the calorie comparison at the end.
        val before = ComposeTaps.loggedRecipe()
        // An ingredient opens its serving sheet, whose trash asks to confirm the delete.
        ComposeTaps.tap(sheet.requireView(), "Bacon")
        // Null until the serving sheet has been added and has its view.
        fun serving() = sheet.childFragmentManager.fragments.filterIsInstance<ServingSheetFragment>().singleOrNull()?.view
        ComposeTaps.waitFor { serving() != null }
        serving()!!.findViewById<View>(R.id.image_trash).performClick()
        fun confirmation() = sheet.childFragmentManager.fragments.filterIsInstance<DeleteFoodDialog>().singleOrNull()?.view
        // A listener on Delete means the dialog's view is bound, not just inflated.
        ComposeTaps.waitFor { confirmation()?.findViewById<View>(R.id.btn_delete)?.hasOnClickListeners() == true }
        assertEquals(app.get().getString(R.string.deleteFoodFromEditMealSubtitle), confirmation()!!.findViewById<TextView>(R.id.txv_info).text.toString())
        confirmation()!!.findViewById<View>(R.id.btn_delete).performClick()
        // The serving sheet closes with the confirmation, which asks no more.
        ComposeTaps.waitFor { sheet.childFragmentManager.fragments.isEmpty() }
        ComposeTaps.waitFor { "Save" in TestViews.composeTexts(sheet.requireView()) }
        ComposeTaps.tap(sheet.requireView(), "Save")
        // Polls the store until two ingredients are left.
        ComposeTaps.waitFor { (ComposeTaps.loggedRecipe().source as Recipe).ingredients.size == 2 }
        val after = ComposeTaps.loggedRecipe()
        // Egg and Cheddar Cheese stay, in their order, with Bacon gone.
        assertEquals(listOf("Egg", "Cheddar Cheese"), (after.source as Recipe).ingredients.map { it.source.name })
        // Calories fall once the ingredient is gone.
        assertTrue(after.nutrients.calories < before.nutrients.calories)
        app.destroy()
        TestViews.idle()
    }
}
