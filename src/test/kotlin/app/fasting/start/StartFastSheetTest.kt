/*
 * Starts the app with the fasting card on an empty store, opens its start sheet and picks the 16:8
 * plan. Then it checks what Start stores and shows: a running fast with a 16-hour plan, the start
 * time chosen on the wheels, and, once the fast is ended from the end sheet, one entry in the
 * card's list. cardWith16To8Picked() does the shared opening and returns the sheet's view as a
 * function read anew at each use.
 */
package app.fasting.start

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.fasting.FastingHome
import app.water.ComposeTaps.tap
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import app.water.ComposeTaps.scrollWheel
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.days
import com.soywiz.klock.hours
import com.soywiz.klock.minutes
import fasting.end.EndFastingBottomSheetFragment
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The fasting card's start sheet: a 16:8 fast picked and started there is stored (from the start time picked) and the card shows it running; ended with Save, it is listed once. */
@RunWith(RobolectricTestRunner::class)
class StartFastSheetTest {
    @After
    fun close() = FastingHome.close()

    /** The fasting card on home of the started app, on an empty store, its start sheet opened and 16:8 picked there; answers the card and the sheet's view. */
    private fun cardWith16To8Picked(): Pair<Fragment, () -> View> {
        freshDatabase()
        val card = FastingHome.card()
        // The empty-store text confirms the card has loaded before its start link is tapped.
        waitFor { "No fasts tracked" in TestViews.composeTexts(card.requireView()) }

        tap(card.requireView(), "start a fast")
        // Right after the tap, the start sheet is the card's only child fragment; single() throws
        // otherwise.
        val sheet = card.childFragmentManager.fragments.single() as DialogFragment
        val sheetView = { sheet.dialog!!.window!!.decorView }
        waitFor { "16:8 intermittent fasting" in TestViews.composeTexts(sheetView()) }
        tap(sheetView(), "16:8 intermittent fasting")
        return card to sheetView
    }

    @Test
    fun startedFastIsStoredAndShownRunningOnTheCard() {
        val (card, sheetView) = cardWith16To8Picked()
        waitFor { "Start" in TestViews.composeTexts(sheetView()) }
        tap(sheetView(), "Start")

        waitFor { TestViews.composeTexts(card.requireView()).any { it.startsWith("Elapsed") } }
        val running = runBlocking { KetoDietTrackerApp.mainComponent.statsRepository.getCurrentFast() }!!
        // A running fast has no end, and the plan's 16 hours are the fasting part of 16:8.
        assertNull(running.end)
        assertEquals(16.0, running.plan.duration.hours, 0.0)
    }

    @Test
    fun startTimePickedOnTheSheetIsTheStoredStart() {
        val (card, sheetView) = cardWith16To8Picked()
        waitFor { "Fast start" in TestViews.composeTexts(sheetView()) }

        // The start field opens the day, hour and minute wheels; the day wheel's 30 days end with today: yesterday, 08:05.
        val picked = DateTimeTz.nowLocal().local.dateDayStart - 1.days + 8.hours + 5.minutes
        tap(sheetView(), "Fast start")
        // The day wheel's 30 rows end with today at row 29, so row 28 is yesterday. The hour and
        // minute wheels are then set to rows 8 and 5 for 08:05.
        scrollWheel(sheetView(), 0, 28)
        scrollWheel(sheetView(), 1, 8)
        scrollWheel(sheetView(), 2, 5)
        tap(sheetView(), "Start")

        // The card counts the fast from 08:05 yesterday.
        waitFor { "Started Yesterday, 08:05 AM" in TestViews.composeTexts(card.requireView()) }
        val running = runBlocking { KetoDietTrackerApp.mainComponent.statsRepository.getCurrentFast() }!!
        // The time picked is compared with the stored start in local time.
        assertEquals(picked, running.start.local)
    }

    @Test
    fun endedFastIsListedOnceWithTheTimeSinceIt() {
        val (card, sheetView) = cardWith16To8Picked()
        waitFor { "Start" in TestViews.composeTexts(sheetView()) }
        tap(sheetView(), "Start")
        waitFor { "END FAST" in TestViews.composeTexts(card.requireView()) }

        tap(card.requireView(), "End fast")
        val endSheet = { (card.childFragmentManager.fragments.single { it is EndFastingBottomSheetFragment } as DialogFragment).dialog!!.window!!.decorView }
        waitFor { "Save" in TestViews.composeTexts(endSheet()) }
        tap(endSheet(), "Save")

        waitFor { TestViews.composeTexts(card.requireView()).any { it.startsWith("Since last fast") } }
        val texts = TestViews.composeTexts(card.requireView())
        // Exactly one "Fast duration" entry, so ending the fast did not list it twice; on failure
        // the message shows all the texts.
        assertEquals(texts.toString(), 1, texts.count { it.startsWith("Fast duration") })
        // The fast ended moments ago, so the time since it reads 0.
        assertTrue(texts.toString(), "Since last fast 0" in texts)
    }
}
