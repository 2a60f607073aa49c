/*
 * Starts the app on home for a returning user, finds the wellness card by walking every fragment
 * manager, and taps its add-note button to open the editor. It then drives the editor's text field
 * and Save button directly. Results are read three ways: the activity-scoped view model's SaveNote
 * effect, whether the editor fragment still has a view, and the note row stored for today. Each
 * test opens its own editor through showEditor, which also sets card.
 */
package note.dialog

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.data.repository.DateRepository
import app.entity.WellnessEntity
import app.model2.DbDay
import app.water.ComposeTaps.startedHome
import app.water.ComposeTaps.waitFor
import app.wellness.WellnessWidgetFragment
import com.soywiz.klock.Date as KDate
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The wellness note editor, opened from the wellness card on a returning user's home: the typed note is handed to the card on Save; an empty new note or one over 400 characters cannot be saved. */
@RunWith(RobolectricTestRunner::class)
class NoteDialogFragmentTest {

    /**
     * Set by showEditor; editor() and viewModel() throw until it has run.
     */
    private lateinit var card: WellnessWidgetFragment

    /** The editor's view while it shows. */
    private fun editor(): View? = card.parentFragmentManager.findFragmentByTag(NoteDialogFragment::class.java.name)?.view

    /**
     * Flattens this manager's fragments together with those of every child manager, recursively,
     * so a fragment is found at any nesting depth.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** A returning user's app started on home (the default cards, wellness among them), the wellness card's add-note tapped: the editor's view. */
    private fun showEditor(): View {
        val app = startedHome().first
        // Gives the single card whose view exists. It gives null while none has a view, or while
        // more than one does, so the wait keeps polling.
        fun shown() = app.get().supportFragmentManager.all().filterIsInstance<WellnessWidgetFragment>().singleOrNull { it.view != null }
        waitFor { shown() != null }
        card = shown()!!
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
        // Observed before typing, so the SaveNote effect sent by the click is captured.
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

        // A finger put down on Save and lifted: a disabled button takes no click, so no note is stored and the editor stays open.
        val time = SystemClock.uptimeMillis()
        // A real touch sequence instead of performClick, which calls the click listener even on a
        // disabled button.
        save.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        save.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // A longer idle, so that any save started by the touch would have reached the database
        // before storedNote reads it.
        TestViews.idle(1000)
        assertNull(storedNote())
        assertNotNull(editor())
        assertFalse(save.isEnabled)

        editor.findViewById<EditText>(R.id.et_note).setText("Slept well")
        TestViews.idle()
        assertTrue(save.isEnabled)
    }

    /** Today's stored wellness note (none while no row or no note is stored), read off the main thread as Room requires. */
    private fun storedNote(): String? {
        // Today's row is looked up by the start of the default day in unix milliseconds.
        val day = DbDay(KDate(DateRepository.defaultDay()).dateTimeDayStart.unixMillisDouble)
        var row: WellnessEntity? = null
        // join() blocks until the query finishes, so row is set when it is read. The nullable cast
        // gives null when the day has no row.
        thread { row = runBlocking { KetoDietTrackerApp.mainComponent.database.weightRecordDao().getByDate(day) as WellnessEntity? } }.join()
        return row?.note
    }

    @Test
    fun aNoteOverFourHundredCharactersCannotBeSaved() {
        val editor = showEditor()

        // 401 characters, one past the 400 limit.
        editor.findViewById<EditText>(R.id.et_note).setText("a".repeat(401))
        TestViews.idle()

        assertFalse(editor.findViewById<Button>(R.id.btn_save).isEnabled)
    }
}
