/*
 * Opens the fasting card's menu on a seeded fast and checks each entry's effect. The editor and
 * the log open as bottom sheets inside the card, and Stop tracking turns a feeding window into a
 * listed fast. A custom goal saved in the editor reaches both the card and the stored fast. Each
 * test must call cardWith() first, since it sets card; FastingHome.close() tears the app down
 * after.
 */
package app.fasting

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.fasting.start.StartFastingBottomSheetFragment
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.scrollWheel
import app.water.ComposeTaps.tap
import app.water.ComposeTaps.tapMenu
import app.water.ComposeTaps.waitFor
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.hours
import fasting.FastingLogBottomSheetFragment
import fasting.model.Fast
import fasting.model.FastData
import fasting.model.FastingType
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The fasting card's menu: on a running fast "Edit fast" opens the editor on it, "Fasting log" the log with it; in the feeding window "Stop tracking" ends it. */
@RunWith(RobolectricTestRunner::class)
class FastingSubmenuTest {
    @After
    fun close() = FastingHome.close()

    /**
     * Set by cardWith(); reading it before then throws.
     */
    private lateinit var card: Fragment

    /** A fresh diary with one 16:8 fast from [start] to [end] (null: still running), and the app started on home with the fasting card. */
    private fun cardWith(start: DateTimeTz, end: DateTimeTz?) {
        freshDatabase()
        // Stored before the app starts, since the card loads the fasts once, as it is made.
        runBlocking { KetoDietTrackerApp.mainComponent.statsRepository.insertFast(Fast(0L, start, end, FastData(16.hours, 8.hours, FastingType.INTER_16_8))) }
        card = FastingHome.card()
    }

    /**
     * Returns a function, not a view, so each call finds the one dialog of that type again and
     * reads its current window. single() throws while there is none or more than one.
     */
    private fun sheet(card: Fragment, type: Class<*>) = { (card.childFragmentManager.fragments.single { type.isInstance(it) } as DialogFragment).dialog!!.window!!.decorView }

    /** The card's dots open its menu; [item] is tapped there. */
    private fun menu(card: Fragment, item: String) {
        tapMenu(card.requireView())
        // The menu sheet is added to the card's own child fragments, which is where the later
        // lookups search.
        waitFor { card.childFragmentManager.fragments.any { it is FastingSubmenuBottomSheet } }
        val menu = sheet(card, FastingSubmenuBottomSheet::class.java)
        // The tap waits for the item's text, since the sheet's Compose content appears after the
        // fragment is added.
        waitFor { item in TestViews.composeTexts(menu()) }
        tap(menu(), item)
    }

    @Test
    fun menuEditsTheFastAndOpensTheLog() {
        cardWith(DateTimeTz.nowLocal() - 2.hours, null)
        fun fm() = card.childFragmentManager
        fun sheet(type: Class<*>) = sheet(card, type)
        waitFor { TestViews.composeTexts(card.requireView()).any { it.startsWith("Elapsed") } }

        menu(card, "Edit fast")
        waitFor { fm().fragments.any { it is StartFastingBottomSheetFragment } }
        val editor = sheet(StartFastingBottomSheetFragment::class.java)
        waitFor { "Save" in TestViews.composeTexts(editor()) }
        (fm().fragments.single { it is StartFastingBottomSheetFragment } as DialogFragment).dismissNow()

        menu(card, "Fasting log")
        waitFor { fm().fragments.any { it is FastingLogBottomSheetFragment } }
        val log = sheet(FastingLogBottomSheetFragment::class.java)
        // The log lists the running fast under its plan's name.
        waitFor { "16:8 intermittent fasting" in TestViews.composeTexts(log()) }
        (fm().fragments.single { it is FastingLogBottomSheetFragment } as DialogFragment).dismissNow()
    }

    @Test
    fun stopTrackingEndsTheFeedingWindow() {
        val now = DateTimeTz.nowLocal()
        // Sixteen hours of fasting that ended an hour ago, so the 8-hour feeding window is one
        // hour in when the card opens.
        cardWith(now - 17.hours, now - 1.hours)
        waitFor { TestViews.composeTexts(card.requireView()).any { it.contains("Feeding window") } }

        menu(card, "Stop tracking")
        // The stopped fast is listed with the day's ended fasts instead of the feeding window.
        waitFor { TestViews.composeTexts(card.requireView()).any { it.startsWith("Fast duration") } }
    }

    /** On Robolectric's 470 dp screen, shorter than the sheet with its goal wheel open: the sheet scrolls, so the wheel keeps its height (squeezed to none, it stood on its last row, 72 h). */
    @Test
    fun editedToACustomGoalIsStoredAndShown() {
        cardWith(DateTimeTz.nowLocal() - 2.hours, null)
        waitFor { TestViews.composeTexts(card.requireView()).any { it.startsWith("Elapsed") } }
        menu(card, "Edit fast")
        waitFor { card.childFragmentManager.fragments.any { it is StartFastingBottomSheetFragment } }
        val editor = sheet(card, StartFastingBottomSheetFragment::class.java)
        waitFor { "Save" in TestViews.composeTexts(editor()) }

        // The top bar's back arrow, beside its "Edit fast" title, leads to the types; Custom opens the goal wheel.
        tap(editor(), "Edit fast")
        waitFor { "Custom fast" in TestViews.composeTexts(editor()) }
        tap(editor(), "Custom fast")
        waitFor { "Save" in TestViews.composeTexts(editor()) }
        // Wheel 0 is moved to row 11, which must read "12 hours", as the next wait checks.
        scrollWheel(editor(), 0, 11)
        waitFor { "12 hours" in TestViews.composeTexts(editor()) }
        tap(editor(), "Save")

        waitFor { TestViews.composeTexts(card.requireView()).any { it.endsWith("Fasting 12 hours") } }
        // The stored fast, not only the card, carries the custom plan; if no fast is running, the
        // !! throws.
        val fast = runBlocking { KetoDietTrackerApp.mainComponent.statsRepository.getCurrentFast() }!!
        assertEquals(FastingType.CUSTOM, fast.plan.type)
        assertEquals(12.0, fast.plan.duration.hours, 0.0)
    }
}
