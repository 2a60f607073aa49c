/*
 * Drives the recipe create view model, taken from the app's main component, with edit events and
 * reads back its state and effect LiveData. The local server is started when the class is built,
 * before the component is fetched. JUnit builds a new instance for each test, so
 * recipeCreateViewModel is called once per test.
 */
package app.recipe.editor

import android.os.Looper
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The recipe editor's rules: its instructions stop at eight steps; leaving with changes asks first. */
@RunWith(RobolectricTestRunner::class)
class RecipeEditorTest {
    private val server = KetoServer.ensureStarted()
    private val component = KetoDietTrackerApp.mainComponent
    private val editor = component.recipeCreateViewModel()

    /**
     * After each event the main looper is idled, so the view model's posted updates are applied
     * before the next event is sent or states.value is read.
     */
    private fun send(vararg events: RecipeEditEvent) = events.forEach {
        editor.sendEvent(it)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theInstructionsStopAtEightSteps() {
        // Removing the image and filling in name, yield and cook time is the input after which
        // NextStep moves on to the instructions.
        send(
            RecipeEditEvent.RemoveImage, RecipeEditEvent.NameChanged("Soup"), RecipeEditEvent.YieldChange("2"),
            RecipeEditEvent.CookTimeChange("5"), RecipeEditEvent.NextStep,
        )
        assertEquals(CreateStep.INSTRUCTIONS, editor.states.value!!.currentScreen)
        // The first step is there; "Add step" tapped eight more times adds seven.
        send(*Array(8) { RecipeEditEvent.AddStep })
        assertEquals(8, editor.states.value!!.instructionsState.instructions.size)
    }

    @Test
    fun leavingWithChangesAsksFirst() {
        // With only the image removed, Discard closes at once, so that change alone needs no
        // confirmation.
        send(RecipeEditEvent.RemoveImage, RecipeEditEvent.Discard)
        assertEquals(EditorEffect.CloseEditor, editor.events.value)
        // A typed name does count as a change, so the same Discard now asks before closing.
        send(RecipeEditEvent.NameChanged("Soup"), RecipeEditEvent.Discard)
        assertEquals(EditorEffect.ConfirmClose, editor.events.value)
    }
}
