/*
 * Checks TipTimeKeys.unblockAt, the time left until unlock, computed as timer start plus span
 * minus now. It covers a running timer, an expired one and one with no start.
 */
package app.tips3

import com.soywiz.klock.DateTime
import com.soywiz.klock.TimeSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** A locked tip unlocks its span after the timer start; the adapter counts down what remains. */
class TipTimeKeysTest {

    @Test
    fun remainingTimeIsStartPlusSpanMinusNow() {
        val oneHour = TimeSpan(3_600_000.0)
        val started = DateTime.now() - TimeSpan(600_000.0)

        // Started ten minutes ago with a one-hour span gives 60 − 10 = 50 minutes left, less the
        // few milliseconds the test takes, hence the 0.1 tolerance.
        val left = TipTimeKeys(started, oneHour).unblockAt!!

        // Ten minutes of the hour have gone by.
        assertEquals(50.0, left.minutes, 0.1)
    }

    @Test
    fun remainingTimeTurnsNegativeOncePassed() {
        // Started two hours ago with a one-hour span, about minus one hour is left, and the value
        // is not clamped at zero.
        val started = DateTime.now() - TimeSpan(7_200_000.0)

        assertTrue(TipTimeKeys(started, TimeSpan(3_600_000.0)).unblockAt!!.milliseconds < 0)
    }

    @Test
    fun noUnlockTimeWithoutTimerStart() {
        assertNull(TipTimeKeys(null, TimeSpan(3_600_000.0)).unblockAt)
    }
}
