package app.weight

import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The weight card's rules: the 10 lb change that offers a goal recalculation, and the rate per day. */
class WeightRulesTest {

    @Test
    fun aChangeOfTenPoundsOrMoreOffersRecalculation() {
        assertTrue(WeightThresholdCheck.isWeightHigh(4.535919f))
        assertFalse(WeightThresholdCheck.isWeightHigh(4.5f))
    }

    @Test
    fun ratePerDayDividesTheLossByWholeDays() {
        val start = Date(0L)
        val end = Date(TimeUnit.DAYS.toMillis(4))

        assertEquals(0.5f, DynamicRateMapper(end, start).ratePerDay(80f to 78f), 0.0001f)
        // Less than a day apart divides by one.
        assertEquals(2f, DynamicRateMapper(start, start).ratePerDay(80f to 78f), 0.0001f)
        assertEquals(-2f, WeightDeltaMapper.weightDelta(80f to 78f), 0.0001f)
    }
}
