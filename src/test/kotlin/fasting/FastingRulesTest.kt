/*
 * Plain checks on the fast model and the offset formatter, with no Android views: a running fast
 * with a fixed start is ended at a UTC instant, and three offsets are formatted.
 */
package fasting

import com.soywiz.klock.DateTime
import com.soywiz.klock.TimezoneOffset
import com.soywiz.klock.hours
import com.soywiz.klock.minutes
import fasting.format.formatGmtOffset
import fasting.model.Fast
import fasting.model.FastData
import fasting.model.FastingType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The fasting window rules: time fasted, ending a fast, and how time zones are labelled. */
class FastingRulesTest {

    /**
     * 20:00 at an offset of +2 hours; the end below is given in UTC to show that the offset
     * carries over.
     */
    private val start = DateTime(2026, 3, 1, 20, 0).toOffset(TimezoneOffset(2.hours))

    @Test
    fun endingAFastKeepsItsOffsetAndGivesTheTimeFasted() {
        // A null end means a running fast.
        val fast = Fast(1L, start, null, FastData(16.hours, 8.hours, FastingType.INTER_16_8))
        assertFalse(fast.isFinished)

        // 17 h 30 min after the start, given as a UTC instant.
        val ended = fast.endAt(start.utc + 17.hours + 30.minutes)

        assertTrue(ended.isFinished)
        assertEquals(start.offset, ended.end!!.offset)
        // Elapsed is the real time from start to end: 17.5 hours.
        assertEquals(17.5, ended.elapsed.hours, 0.001)
        // Duration stays the planned 16 hours from FastData, however long the fast ran.
        assertEquals(16.0, ended.duration.hours, 0.001)
    }

    @Test
    fun offsetsAreLabelledAgainstGmt() {
        // Zero prints as UTC, not as GMT+0.
        assertEquals("UTC", TimezoneOffset(0.minutes).formatGmtOffset())
        // Minutes follow a colon when present.
        assertEquals("GMT+5:30", TimezoneOffset(5.hours + 30.minutes).formatGmtOffset())
        // Whole hours print without minutes.
        assertEquals("GMT-3", TimezoneOffset((-3).hours).formatGmtOffset())
    }
}
