package app.wellness

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.data.repository.DateRepository
import app.model2.ApiFeeling
import app.model2.DbDay
import app.ui.ketones.KetonesDialog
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import wellness.glucose.GlucoseDialog
import kotlin.concurrent.thread

/** The wellness card: a feeling, ketones, glucose or note entered in the sheet it opens is shown on the card and stored in the day's row, each in its own column. */
@RunWith(RobolectricTestRunner::class)
class WellnessCardTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun ketonesEnteredFromTheCardIsSavedAndShown() {
        val card = showCard()

        val sheet = open(card, R.id.ib_ketones, KetonesDialog::class.java)
        sheet.findViewById<EditText>(R.id.et_ketones).setText("1.5")
        TestViews.idle()
        sheet.findViewById<android.view.View>(R.id.btn_save).performClick()

        waitFor { card.requireView().findViewById<TextView>(R.id.txv_ketones_state_value).text.toString() == "1.5" && stored()?.ketones == 1.5f }
        assertNull(stored()?.glucose)
    }

    @Test
    fun feelingGlucoseAndNoteEnteredFromTheCardAreSavedAndShown() {
        val card = showCard()

        val feeling = open(card, R.id.ib_feeling, MelriNorFragment::class.java)
        feeling.findViewById<android.view.View>(R.id.ib_feeling_nice).performClick()
        TestViews.idle()
        feeling.findViewById<android.view.View>(R.id.btn_save).performClick()
        waitFor { stored()?.feeling == ApiFeeling.FEEL_NICE }

        val glucose = open(card, R.id.ib_glucose, GlucoseDialog::class.java)
        glucose.findViewById<EditText>(R.id.et_glucose).setText("5.4")
        TestViews.idle()
        glucose.findViewById<android.view.View>(R.id.btn_save).performClick()
        waitFor { card.requireView().findViewById<TextView>(R.id.txv_glucose_state_value).text.toString() == "5.4" && stored()?.glucose == 5.4f }

        val note = open(card, R.id.btn_add_note, NoteDialogFragment::class.java)
        note.findViewById<EditText>(R.id.et_note).setText("Slept well")
        TestViews.idle()
        note.findViewById<android.view.View>(R.id.btn_save).performClick()
        waitFor { card.requireView().findViewById<TextView>(R.id.txv_note).text.toString() == "Slept well" && stored()?.note == "Slept well" }
        assertEquals(ApiFeeling.FEEL_NICE, stored()?.feeling)
        assertNull(stored()?.ketones)
    }

    /** The card on a fresh day, once its row is made. */
    private fun showCard(): WellnessWidgetFragment {
        freshDatabase()
        val card = WellnessWidgetFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        waitFor { stored() != null }
        return card
    }

    /** Taps [button] on the card and returns the view of the sheet it opens. */
    private fun open(card: WellnessWidgetFragment, button: Int, sheet: Class<*>): android.view.View {
        card.requireView().findViewById<android.view.View>(button).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag(sheet.name)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(sheet.name)!!.requireView()
    }

    /** Today's stored wellness row, read off the main thread as Room requires. */
    private fun stored(): app.entity.WellnessEntity? {
        var row: app.entity.WellnessEntity? = null
        thread {
            row = runBlocking {
                KetoDietTrackerApp.mainComponent.database.weightRecordDao()
                    .observeWeights(DbDay(KDate(DateRepository.defaultDay()).dateTimeDayStart.unixMillisDouble)) as app.entity.WellnessEntity?
            }
        }.join()
        return row
    }
}
