package note.dialog

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.home.WidgetsListFragmentTest
import app.nutrition.Category
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import app.wellness.WellnessWidgetFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The wellness note editor, opened from the wellness card on home: the typed note is handed to the card on Save; an empty new note or one over 400 characters cannot be saved. */
@RunWith(RobolectricTestRunner::class)
class NoteDialogFragmentTest {

    private lateinit var card: WellnessWidgetFragment

    /** The editor's view while it shows. */
    private fun editor(): View? = card.parentFragmentManager.findFragmentByTag(NoteDialogFragment::class.java.name)?.view

    /** The app started on home with the wellness card alone, the card's add-note tapped: the editor's view. */
    private fun showEditor(): View {
        freshDatabase()
        card = WidgetsListFragmentTest.openHome(listOf(Category.WELLNESS)).childFragmentManager.fragments.single() as WellnessWidgetFragment
        card.requireView().findViewById<View>(R.id.btn_add_note).performClick()
        waitFor { editor() != null }
        return editor()!!
    }

    // The card made the activity's view model; a plain factory only looks it up.
    private fun viewModel() =
        ViewModelProvider(card.requireActivity().viewModelStore, object : ViewModelProvider.Factory {})[NoteDialogViewModel::class.java]

    @Test
    fun saveHandsTheTypedNoteToTheHostAndCloses() {
        val editor = showEditor()
        var saved: String? = null
        viewModel().events.observeForever { if (it is NoteDialogEffect.SaveNote) saved = it.note }

        editor.findViewById<EditText>(R.id.et_note).setText("Slept well")
        TestViews.idle()
        editor.findViewById<Button>(R.id.btn_save).performClick()
        TestViews.idle()

        assertEquals("Slept well", saved)
        assertNull(editor())
    }

    @Test
    fun anEmptyNewNoteCannotBeSavedUntilTextIsTyped() {
        val editor = showEditor()
        val save = editor.findViewById<Button>(R.id.btn_save)

        // A finger put down on Save and lifted: a disabled button takes no click, so the editor stays open.
        val time = SystemClock.uptimeMillis()
        save.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        save.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        TestViews.idle()
        assertNotNull(editor())
        assertFalse(save.isEnabled)

        editor.findViewById<EditText>(R.id.et_note).setText("Slept well")
        TestViews.idle()
        assertTrue(save.isEnabled)
    }

    @Test
    fun aNoteOverFourHundredCharactersCannotBeSaved() {
        val editor = showEditor()

        editor.findViewById<EditText>(R.id.et_note).setText("a".repeat(401))
        TestViews.idle()

        assertFalse(editor.findViewById<Button>(R.id.btn_save).isEnabled)
    }
}
