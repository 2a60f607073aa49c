/*
 * Unit tests of the weight card's plain rules with no Android runtime. They cover the threshold
 * that offers goal recalculation, the rate per day and the weight delta from a pair of weights,
 * and the code used to store each weight unit.
 */
package app.weight

import app.diet.BodyMetricType
import app.diet.MassUnit
import app.diet.PoundMetric
import app.diet.WeightUnit
import app.metrics.WeightMetricMapper
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The weight card's rules: the 10 lb change that offers a goal recalculation, the rate per day, the stored unit. */
class WeightRulesTest {

    @Test
    fun aChangeOfTenPoundsOrMoreOffersRecalculation() {
        // 4.535919 kg is about 10 lb (10 × 0.4536) and counts as a high change, while 4.5 kg stays
        // under it.
        assertTrue(WeightThresholdCheck.isWeightHigh(4.535919f))
        assertFalse(WeightThresholdCheck.isWeightHigh(4.5f))
    }

    @Test
    fun ratePerDayDividesTheLossByWholeDays() {
        val start = Date(0L)
        // The end date is exactly four days after the start.
        val end = Date(TimeUnit.DAYS.toMillis(4))

        // DynamicRateMapper takes the end first. A loss of 80 − 78 = 2 over 4 whole days gives 0.5
        // per day, a positive rate for a loss.
        assertEquals(0.5f, DynamicRateMapper(end, start).ratePerDay(80f to 78f), 0.0001f)
        // Less than a day apart divides by one.
        assertEquals(2f, DynamicRateMapper(start, start).ratePerDay(80f to 78f), 0.0001f)
        // The delta is the second weight minus the first, 78 − 80 = −2, so a loss is negative
        // here.
        assertEquals(-2f, WeightDeltaMapper.weightDelta(80f to 78f), 0.0001f)
    }

    @Test
    fun theStoredUnitCodeReadsBackAsTheSameUnit() {
        // Each unit must survive a round trip through its stored code as the same object.
        listOf(MassUnit, PoundMetric, BodyMetricType).forEach {
            assertSame(it, WeightMetricMapper.fromWeightCode(WeightMetricMapper.toWeightCode(it)))
        }
        // BodyMetricType maps to the stone unit ST.
        assertEquals(WeightUnit.ST, WeightMetricMapper.toWeightUnit(BodyMetricType))
        // An unknown code such as 100 throws IllegalArgumentException instead of falling back to
        // some unit.
        assertThrows(IllegalArgumentException::class.java) { WeightMetricMapper.fromWeightCode(100) }
    }
}
