package app.recipe.editor

import android.os.Looper
import androidx.compose.ui.text.input.TextFieldValue
import app.food.RecipeEvent
import app.nutrition.ListItem
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.Response2

/** The recipe editor: a recipe made step by step is stored; leaving with changes asks first. */
@RunWith(RobolectricTestRunner::class)
class RecipeEditorTest {
    private val server = KetoServer.ensureStarted()
    private val component = KetoDietTrackerApp.mainComponent
    private val editor = component.recipeCreateViewModel()

    private fun send(vararg events: RecipeEditEvent) = events.forEach {
        editor.sendEvent(it)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aRecipeMadeInTheEditorIsStored() {
        ComposeTaps.freshDatabase()
        val search = component.foodSearchViewModel()
        search.sendEvent(RecipeEvent.TextEntered("chees"))
        assertTrue(TestViews.waitFor { search.states.value?.searchPage is Response2.Success })
        val cheese = search.states.value!!.searchItems.filterIsInstance<ListItem.ConsumableCandidate>()
            .map { it.eatable.source }.first { it.name == "Cream Cheese" }

        send(
            RecipeEditEvent.RemoveImage, RecipeEditEvent.NameChanged("Cheese plate"), RecipeEditEvent.YieldChange("2"),
            RecipeEditEvent.CookTimeChange("5"), RecipeEditEvent.NextStep,
            RecipeEditEvent.StepChanged(0, TextFieldValue("Slice it")), RecipeEditEvent.NextStep,
            RecipeEditEvent.AddIngredient, RecipeEditEvent.ChangeFavourite(cheese, true), RecipeEditEvent.Submit,
            RecipeEditEvent.NextStep,
        )
        assertEquals(CreateStep.PUBLISH, editor.states.value!!.currentScreen)
        send(RecipeEditEvent.Publish)
        assertTrue(TestViews.waitFor { editor.events.value is EditorEffect.RecipeSaved })

        val stored = runBlocking(Dispatchers.IO) { component.graph.dietSyncRepository.fetchLatestRecipes() }
        assertEquals(listOf("Cheese plate"), stored.map { it.name })
        assertEquals(listOf("Cream Cheese"), stored.single().getIngredients2().map { it.consumable.name })
    }

    @Test
    fun leavingWithChangesAsksFirst() {
        send(RecipeEditEvent.RemoveImage, RecipeEditEvent.Discard)
        assertEquals(EditorEffect.CloseEditor, editor.events.value)
        send(RecipeEditEvent.NameChanged("Soup"), RecipeEditEvent.Discard)
        assertEquals(EditorEffect.ConfirmClose, editor.events.value)
    }
}
