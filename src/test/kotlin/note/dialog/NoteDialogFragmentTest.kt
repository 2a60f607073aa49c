package note.dialog

import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The wellness note editor: the typed note is handed to the host on Save; over 400 characters it cannot be saved. */
@RunWith(RobolectricTestRunner::class)
class NoteDialogFragmentTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun showEditor(): NoteDialogFragment = NoteDialogFragment().also {
        it.show(activity.supportFragmentManager, "note")
        TestViews.idle()
    }

    // The editor made the activity's view model; a plain factory only looks it up.
    private fun viewModel() =
        ViewModelProvider(activity.viewModelStore, object : ViewModelProvider.Factory {})[NoteDialogViewModel::class.java]

    @Test
    fun saveHandsTheTypedNoteToTheHostAndCloses() {
        val editor = showEditor()
        var saved: String? = null
        viewModel().events.observeForever { if (it is NoteDialogEffect.SaveNote) saved = it.note }

        editor.requireView().findViewById<EditText>(R.id.et_note).setText("Slept well")
        TestViews.idle()
        editor.requireView().findViewById<Button>(R.id.btn_save).performClick()
        TestViews.idle()

        assertEquals("Slept well", saved)
        assertNull(activity.supportFragmentManager.findFragmentByTag("note"))
    }

    @Test
    fun aNoteOverFourHundredCharactersCannotBeSaved() {
        val editor = showEditor()

        editor.requireView().findViewById<EditText>(R.id.et_note).setText("a".repeat(401))
        TestViews.idle()

        assertFalse(editor.requireView().findViewById<Button>(R.id.btn_save).isEnabled)
    }
}
