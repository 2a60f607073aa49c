/*
 * Starts a five-second countdown, idles 2 s to collect its first ticks and check that they fall,
 * then idles 20 s more, past the 15 s the first tick implies, so the finish callback must have
 * run.
 */
package app.fasting.widget

import com.soywiz.klock.TimeSpan
import com.soywiz.klock.seconds
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The fasting card's live countdown: ticks report the time left plus the step, then it finishes. */
@RunWith(RobolectricTestRunner::class)
class FastingCountdownTimerTest {

    @Test
    fun ticksCountDownAndFinish() {
        val ticks = mutableListOf<TimeSpan>()
        var finished = false
        // Ticks are collected in order, so first and last can be compared once the timer has run a
        // while.
        FastingCountdownTimer(5.seconds, { ticks += it }, { finished = true }).start()

        TestViews.idle(2_000)
        assertTrue(ticks.isNotEmpty())
        // The timer runs 5 s + the 10 s step, and each tick adds the step again (as documented).
        assertEquals(25.0, ticks.first().seconds, 0.5)
        assertTrue(ticks.last() < ticks.first())

        TestViews.idle(20_000)
        assertTrue(finished)
    }
}
