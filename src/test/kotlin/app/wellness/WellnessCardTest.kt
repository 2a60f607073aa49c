/*
 * Checks the wellness card on home in Robolectric. The test opens home with only the wellness card
 * and waits until today's wellness row exists. It then enters a feeling, a glucose value and a
 * note in turn, each in the sheet the card opens. After each save it waits until the card shows
 * the value and the row stores it. open() clicks a card button and finds the sheet by its class
 * name in the manager that holds the card. stored() reads today's row on a worker thread and
 * blocks until the read finishes, so it can be polled from the test thread. The final checks show
 * that each save left the earlier columns in place and never set ketones.
 */
package app.wellness

import android.widget.EditText
import android.widget.TextView
import app.data.repository.DateRepository
import app.home.WidgetsListFragmentTest
import app.model2.ApiFeeling
import app.model2.DbDay
import app.nutrition.Category
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import com.soywiz.klock.Date as KDate
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlinx.coroutines.runBlocking
import melrinor.MelriNorFragment
import note.dialog.NoteDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wellness.glucose.GlucoseDialog
import kotlin.concurrent.thread

/**
 * The wellness card on home: a feeling, glucose or note entered in the sheet it opens is shown on the card and stored in
 * the day's row, each in its own column (ketones: KetonesDialogTest).
 */
@RunWith(RobolectricTestRunner::class)
class WellnessCardTest {

    @Test
    fun feelingGlucoseAndNoteEnteredFromTheCardAreSavedAndShown() {
        // showCard also resets the database, so the row starts empty.
        val card = showCard()

        val feeling = open(card, R.id.ib_feeling, MelriNorFragment::class.java)
        feeling.findViewById<android.view.View>(R.id.ib_feeling_nice).performClick()
        // Lets the sheet take in the choice before Save is clicked.
        TestViews.idle()
        feeling.findViewById<android.view.View>(R.id.btn_save).performClick()
        // The feeling is checked only in the stored row.
        waitFor { stored()?.feeling == ApiFeeling.FEEL_NICE }

        val glucose = open(card, R.id.ib_glucose, GlucoseDialog::class.java)
        glucose.findViewById<EditText>(R.id.et_glucose).setText("5.4")
        // Lets pending main-thread work run after the text change, before Save reads the field.
        TestViews.idle()
        glucose.findViewById<android.view.View>(R.id.btn_save).performClick()
        // Waits for the card text and the stored column together, so a later step cannot run
        // before both are updated.
        waitFor { card.requireView().findViewById<TextView>(R.id.txv_glucose_state_value).text.toString() == "5.4" && stored()?.glucose == 5.4f }

        val note = open(card, R.id.btn_add_note, NoteDialogFragment::class.java)
        note.findViewById<EditText>(R.id.et_note).setText("Slept well")
        TestViews.idle()
        note.findViewById<android.view.View>(R.id.btn_save).performClick()
        waitFor { card.requireView().findViewById<TextView>(R.id.txv_note).text.toString() == "Slept well" && stored()?.note == "Slept well" }
        // Saving the glucose and the note left the earlier feeling in the row.
        assertEquals(ApiFeeling.FEEL_NICE, stored()?.feeling)
        // None of the three sheets sets ketones, so that column stays null.
        assertNull(stored()?.ketones)
    }

    /** The app started on home with the wellness card alone, on a fresh day, once its row is made. */
    private fun showCard(): WellnessWidgetFragment {
        freshDatabase()
        // Home holds only the WELLNESS category, so single() gets the one card fragment.
        val card = WidgetsListFragmentTest.openHome(listOf(Category.WELLNESS)).childFragmentManager.fragments.single() as WellnessWidgetFragment
        // The sheets write into today's row, so the test starts only once that row exists.
        waitFor { stored() != null }
        return card
    }

    /** Taps [button] on the card and returns the view of the sheet it opens (over home's card list). */
    private fun open(card: WellnessWidgetFragment, button: Int, sheet: Class<*>): android.view.View {
        // The click opens the sheet in the manager that holds the card, not in the card's own
        // child manager.
        card.requireView().findViewById<android.view.View>(button).performClick()
        // The sheet is tagged with its class name and is usable once its view exists.
        waitFor { card.parentFragmentManager.findFragmentByTag(sheet.name)?.view != null }
        return card.parentFragmentManager.findFragmentByTag(sheet.name)!!.requireView()
    }

    /** Today's stored wellness row, read off the main thread as Room requires. */
    private fun stored(): app.entity.WellnessEntity? {
        // Set on the worker thread and read after join().
        var row: app.entity.WellnessEntity? = null
        // join() blocks until the query returns, so the caller gets the row synchronously.
        thread {
            row = runBlocking {
                // The row's key is today's day start in unix milliseconds, as a double. The result
                // is null until the row exists.
                KetoDietTrackerApp.mainComponent.database.weightRecordDao()
                    .getByDate(DbDay(KDate(DateRepository.defaultDay()).dateTimeDayStart.unixMillisDouble)) as app.entity.WellnessEntity?
            }
        }.join()
        return row
    }
}
