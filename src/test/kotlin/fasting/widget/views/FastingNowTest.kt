/*
 * Inserts fasts through the app's stats repository on a fresh database, then reads the texts that
 * the fasting card's compose views show. The first test reads the running 16:8 fast from the card
 * that FastingHome puts on home. The second builds the card fragment itself in a bare activity. It
 * also moves the shared date subscription back a day and forward again, so the date is today for
 * tests that run after it.
 */
package fasting.widget.views

import androidx.fragment.app.FragmentActivity
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.hours
import com.soywiz.klock.minutes
import fasting.model.Fast
import fasting.model.FastData
import fasting.model.FastingType
import app.fasting.widget.FastingWidgetFragment
import app.fasting.FastingHome
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The fasting card while a 16:8 fast runs: its goal, the share of it already fasted, its start. */
@RunWith(RobolectricTestRunner::class)
class FastingNowTest {
    /**
     * Runs after every test, so whatever FastingHome opened does not carry over into the next
     * test.
     */
    @After
    fun close() = FastingHome.close()

    /** On home of the started app, with the fasting card: a running fast shows its goal, the share of it fasted and its start. */
    @Test
    fun runningFastShowsGoalProgressAndStart() {
        freshDatabase()
        // Four and a half hours ago means the fast is still running and 4.5 of its 16 hours have
        // passed: 28.125%, which the card shows as 28%.
        val start = DateTimeTz.nowLocal() - 4.hours - 30.minutes
        runBlocking { KetoDietTrackerApp.mainComponent.statsRepository.insertFast(Fast(0L, start, null, FastData(16.hours, 8.hours, FastingType.INTER_16_8))) }
        val card = FastingHome.card().requireView()
        // The card fills its texts asynchronously, so this waits for the goal line before reading
        // anything.
        waitFor { TestViews.composeTexts(card).any { it.endsWith("Fasting 16 hours") } }

        val texts = TestViews.composeTexts(card)
        assertTrue(texts.toString(), texts.any { it.endsWith("Fasting 16 hours") })
        // 4.5 of 16 hours fasted.
        assertTrue(texts.toString(), "28% of 16 hours fast" in texts)
        // Before 04:30 the fast began yesterday.
        val day = if (start.local.date == DateTimeTz.nowLocal().local.date) "Today" else "Yesterday"
        assertTrue(texts.toString(), texts.any { it.startsWith("Started $day, ") })
    }

    /** The card on the stored fasts: none yet, the feeding window after a fast ended an hour ago, and the day before with its ended fast. */
    @Test
    fun cardShowsNoFastFeedingWindowAndPastDay() {
        freshDatabase()
        val graph = KetoDietTrackerApp.mainComponent
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // Each call adds a new card fragment to the same activity and returns its view, so the
        // second card is built after the fasts are stored.
        fun card() = FastingWidgetFragment.widgetInfo.createFragment().also {
            controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        }.requireView()
        val none = card()
        waitFor { "No fasts tracked" in TestViews.composeTexts(none) }

        val now = DateTimeTz.nowLocal()
        val plan = FastData(16.hours, 8.hours, FastingType.INTER_16_8)
        // Subtracting the current hour of the day and then 12 more hours lands in yesterday's noon
        // hour: at 15:40 it gives 12:40 the day before.
        val yesterday = now - now.local.hours.hours - 12.hours
        runBlocking {
            // This fast ended an hour ago after 17 hours, so the current time falls inside its
            // feeding window.
            graph.statsRepository.insertFast(Fast(0L, now - 17.hours, now - 1.hours, plan))
            // This 16-hour fast ended yesterday around noon and only appears once the date is
            // stepped back a day.
            graph.statsRepository.insertFast(Fast(0L, yesterday - 16.hours, yesterday, plan))
        }
        val card = card()
        waitFor { TestViews.composeTexts(card).any { it.contains("Feeding window") } }

        // Moves the app's shared date back one day, and the card then shows that day's ended fast.
        graph.dateRepository.dateSubscriptions.retreatDayAsync().blockingAwait()
        waitFor { TestViews.composeTexts(card).any { it.startsWith("Fast duration") } }
        // Moves the date forward again, so the shared date is today for any test that runs after
        // this one.
        graph.dateRepository.dateSubscriptions.advanceDayAsync().blockingAwait()
        controller.destroy()
        TestViews.idle()
    }
}
