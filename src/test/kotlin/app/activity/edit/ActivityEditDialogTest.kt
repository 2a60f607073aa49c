/*
 * Drives the activity edit sheet end to end. Each test stores one template, starts home with the
 * activity card, logs that activity today through the exercise source, taps its card row and takes
 * the sheet from ShadowDialog. Values are typed into the sheet and save or delete is tapped.
 * Results are then read back from the exercise source for the diary date, so assertions check what
 * was stored, not the sheet's fields. The controller kept in app pairs with the teardown, which
 * destroys it, idles the looper and resets the database so every test starts empty.
 */
package app.activity.edit

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.diet.MileMetric
import app.diet.SpeedExercise
import app.diet.TimeExercise
import app.diet.UnclassifiedExercise
import app.entity.ActivityTemplateEntity
import app.nutrition.Category
import app.nutrition.RepresentationKey
import app.water.ComposeTaps
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ActivityWidgetFragment
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * A run logged today, opened from the list of the activity card on the started app's home in its edit sheet: new
 * minutes are saved, emptied ones refused, a confirmed delete removes it; a ride's distance editor refuses 0 and saves
 * miles picked on its unit spinner; a custom activity's editor shows its pace and saves the kcal, count and minutes
 * typed, and refuses 0 minutes.
 */
@RunWith(RobolectricTestRunner::class)
class ActivityEditDialogTest {

    /**
     * A getter, so mainComponent is read on every access and never cached in the test instance.
     */
    private val graph get() = KetoDietTrackerApp.mainComponent

    /**
     * blockingFirst takes the first emission for the diary date, and single() throws unless
     * exactly one activity is logged, so every read also proves nothing extra was saved.
     */
    private fun loggedToday() = graph.exerciseSource.getStatsForDate(graph.diaryRepository.date).blockingFirst().single()

    /**
     * For the Running tests only; the cast throws if the stored exercise is of another kind.
     */
    private fun logged() = loggedToday() as TimeExercise

    /**
     * Set as soon as home starts so close can destroy it; left null when a test fails before that,
     * which the safe call skips.
     */
    private var app: ActivityController<KetoRootActivity>? = null

    /** Home is closed and the looper run out, so no Compose work is left for the next test. */
    @After
    fun close() {
        // Destroy comes before the idle so the teardown work it posts is run out before the
        // database reset.
        app?.destroy()
        TestViews.idle()
        freshDatabase()
    }

    /**
     * Depth first, parent before its children, so fragments nested inside the main screen are
     * found too.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    // Robolectric draws no frames: home's Compose roots lay out the views they host (the card's list) when asked.
    @OptIn(ExperimentalComposeUiApi::class)
    private fun layout(v: View) {
        (v as? ViewRootForTest)?.measureAndLayoutForTest()
        (v as? ViewGroup)?.children?.forEach(::layout)
    }

    /** The list of home's activity card. */
    private fun cardList() = app!!.get().supportFragmentManager.all().filterIsInstance<ActivityWidgetFragment>().single().requireView()
        .findViewById<RecyclerView>(R.id.rcv_activity_list)

    /**
     * A returning user's app with the activity card on home; [template] stored, its activity found by [query] and
     * logged today, then its row on the card tapped: the edit sheet it opens.
     */
    private fun editorOfLogged(template: ActivityTemplateEntity, query: String): ActivityEditDialog {
        // Written and awaited before the start so home is built with the activity card on it.
        graph.widgetSettings.addWidgets(listOf(RepresentationKey.Widget(Category.ACTIVITY))).blockingAwait()
        // Stored at once so close can destroy the home even if a later step throws.
        val activity = ComposeTaps.startedHome().first.also { app = it }.get()
        // The insert runs on a separate thread, and join blocks until it is done, so it stays off
        // the thread the test runs on.
        thread { graph.database.activityTemplateDao().insertAll(listOf(template)) }.join()
        // single() also asserts that the query matches only the one template stored.
        val exercise = graph.exerciseSource.searchExercises(query).blockingFirst().single()
        // Logged with start 0 on the diary date, carrying the template's defaults that the tests
        // compare against, such as 30 minutes.
        graph.exerciseSource.addExercise(exercise.withStart(0L, graph.diaryRepository.date)).blockingAwait()
        // cardList calls requireView, so the card fragment must have its view first.
        waitFor { activity.supportFragmentManager.all().any { it is ActivityWidgetFragment && it.view != null } }
        val list = cardList()
        // Each poll lays out the whole window, because the hosted list gets no row until a layout
        // pass; exactly one child means the logged activity is the only row.
        waitFor { layout(list.rootView); list.childCount == 1 }
        // Tapping the row opens the sheet as a dialog, which ShadowDialog reports as the latest
        // one.
        list.getChildAt(0).performClick()
        return ShadowDialog.getLatestDialog() as ActivityEditDialog
    }

    @Test
    fun editedMinutesAreSavedAndEmptyMinutesRefused() {
        val dialog = editorOfLogged(ActivityTemplateEntity(0, "Running", "EN", met = 8f, coeff = 1f), "Run")
        val minutes = dialog.findViewById<EditText>(R.id.etx_first_val_input)!!

        // An empty field must keep the sheet open and leave the stored 30 minutes as they were.
        minutes.setText("")
        dialog.findViewById<View>(R.id.bttn_save)!!.performClick()
        TestViews.idle()
        assertTrue("an empty time is refused", dialog.isShowing)
        assertEquals(30f, logged().session.time.value, 0.01f)

        minutes.setText("45")
        dialog.findViewById<View>(R.id.bttn_save)!!.performClick()
        // Polled, because the save reaches the store asynchronously.
        waitFor { logged().session.time.value == 45f }
        // MET 8 on a 2000 kcal day: 8 * 2000 / 1440 * 45 kcal instead of 30 minutes' 333.
        assertEquals(500f, logged().apply { multiplier = 2000f }.metricCache.value, 0.1f)
        // The sheet closes only after a save that was accepted.
        assertTrue(!dialog.isShowing)
    }

    /** Minutes left as a lone decimal point (the 0 put before a typed point deleted) count as no value: the save is refused, no crash. */
    @Test
    fun aLoneDecimalPointAsMinutesIsRefused() {
        val dialog = editorOfLogged(ActivityTemplateEntity(0, "Running", "EN", met = 8f, coeff = 1f), "Run")
        val minutes = dialog.findViewById<EditText>(R.id.etx_first_val_input)!!
        minutes.setText(".")
        // setText left "0." here, the field having put 0 before the point; deleting the first
        // character leaves the "." that the next line asserts.
        minutes.text.delete(0, 1)
        assertEquals(".", minutes.text.toString())
        dialog.findViewById<View>(R.id.bttn_save)!!.performClick()
        TestViews.idle()
        assertTrue("a lone point is refused", dialog.isShowing)
        // Still the logged 30, so nothing was written from the lone point.
        assertEquals(30f, logged().session.time.value, 0.01f)
    }

    /** The sheet's delete, confirmed: the run is gone from the day and from the card's list. */
    @Test
    fun deleteConfirmedRemovesTheActivityFromTheDayAndTheCard() {
        val dialog = editorOfLogged(ActivityTemplateEntity(0, "Running", "EN", met = 8f, coeff = 1f), "Run")
        // Delete first opens a confirmation; nothing is removed until its OK is tapped.
        dialog.findViewById<View>(R.id.bttn_delete)!!.performClick()
        TestViews.idle()
        // The latest dialog is now the confirmation, not the edit sheet.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bttn_ok).performClick()
        // Polled until the diary date's list comes back empty, since the delete is asynchronous.
        waitFor { graph.exerciseSource.getStatsForDate(graph.diaryRepository.date).blockingFirst().isEmpty() }
        assertTrue(!dialog.isShowing)
        val list = cardList()
        // The card's list is laid out again on every poll until its row is gone.
        waitFor { layout(list.rootView); list.childCount == 0 }
    }

    /** A ride logged today (the template's 15 km) opened in the distance editor: 0 is refused, 3 miles are saved. */
    @Test
    fun zeroDistanceIsRefusedAndMilesAreSaved() {
        // The mph units make this template a SpeedExercise, read back through ride.
        val dialog = editorOfLogged(ActivityTemplateEntity(0, "Cycling", "EN", units = "mph", coeff = 1f), "Cyc")
        // A lambda, so every call reads the store afresh instead of holding the first result.
        val ride = { loggedToday() as SpeedExercise }
        val distance = dialog.findViewById<EditText>(R.id.etx_second_val_input)!!

        distance.setText("0")
        dialog.findViewById<View>(R.id.bttn_save)!!.performClick()
        TestViews.idle()
        assertTrue("a distance of 0 is refused", dialog.isShowing)
        // 15 is the template's default distance, untouched by the refused save.
        assertEquals(15f, ride().session.distance.value, 0.01f)

        // Position 1 of the unit spinner is miles, as the wait on MileMetric below confirms.
        dialog.findViewById<Spinner>(R.id.spn_second_val_unit_input)!!.setSelection(1)
        // Lets the spinner's selection handling run before the distance is typed, so 3 is read in
        // miles.
        TestViews.idle()
        distance.setText("3")
        dialog.findViewById<View>(R.id.bttn_save)!!.performClick()
        // Polled on the unit switching to miles, which shows the save has landed.
        waitFor { ride().session.distance.currentMetric == MileMetric }
        // lastInputValue keeps the number as typed in the chosen unit, 3, not a conversion.
        assertEquals(3f, ride().session.distance.lastInputValue, 0.01f)
        // 3 miles in 30 minutes, 6 mph at coefficient 1, on a 2000 kcal day: 6 * 2000 / 1440 * 30.
        assertEquals(250f, ride().apply { multiplier = 2000f }.metricCache.value, 0.1f)
        assertTrue(!dialog.isShowing)
    }

    /**
     * A custom activity logged today (30 minutes, once, 200 kcal): its subtitle ends in its pace, the minutes a time
     * takes; the kcal, count and minutes typed are saved as typed.
     */
    @Test
    fun customActivitysTypedValuesAreSaved() {
        // isCustom with customUnclassified makes this a count-based custom exercise, read back
        // through custom.
        val dialog = editorOfLogged(ActivityTemplateEntity(0, "Zumba", "EN", coeff = 1f, isCustom = true, customTime = 30f, customKcal = 200f, customUnclassified = 1f), "Zum")
        val custom = { loggedToday() as UnclassifiedExercise }
        val subtitle = dialog.findViewById<TextView>(R.id.txv_exercize_description)!!
        // Pace is minutes per count: 30 minutes over a count of 1 gives 30'00".
        assertEquals("Zumba - 30'00\" pace", subtitle.text.toString())
        dialog.findViewById<EditText>(R.id.etx_second_val_input)!!.setText("2")
        // The subtitle follows the typed count at once, before any save: 30 minutes over 2 gives
        // 15'00".
        assertEquals("Zumba - 15'00\" pace", subtitle.text.toString())
        dialog.findViewById<EditText>(R.id.etx_first_val_input)!!.setText("45")
        dialog.findViewById<EditText>(R.id.etx_third_val_input)!!.setText("250")
        dialog.findViewById<View>(R.id.bttn_save)!!.performClick()
        // Polled until the kcal move from 200 to 250, the sign that the save was stored.
        waitFor { custom().session.customCalories.value == 250f }
        // The count and minutes were typed over the opened ones, and stay (not the opened 1 and 30).
        assertEquals(2f, custom().session.unclassified.value, 0.01f)
        assertEquals(45f, custom().session.time.value, 0.01f)
        assertTrue(!dialog.isShowing)
    }

    /** A custom activity's minutes typed as 0 are refused, not replaced by the opened 30 and saved. */
    @Test
    fun customActivitysZeroMinutesAreRefused() {
        val dialog = editorOfLogged(ActivityTemplateEntity(0, "Zumba", "EN", coeff = 1f, isCustom = true, customTime = 30f, customKcal = 200f, customUnclassified = 1f), "Zum")
        // 0 minutes with a valid kcal isolates the time check as the one that refuses.
        dialog.findViewById<EditText>(R.id.etx_first_val_input)!!.setText("0")
        dialog.findViewById<EditText>(R.id.etx_third_val_input)!!.setText("250")
        dialog.findViewById<View>(R.id.bttn_save)!!.performClick()
        TestViews.idle()
        assertTrue("0 minutes are refused", dialog.isShowing)
        // Still the template's 200 kcal, so the typed 250 was never saved.
        assertEquals(200f, (loggedToday() as UnclassifiedExercise).session.customCalories.value, 0.01f)
    }
}
