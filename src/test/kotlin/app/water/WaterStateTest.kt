/*
 * Unit tests of WaterState, WaterPortion and WaterIntake with no Android runtime. Amounts are held
 * in millilitres and shown in the chosen unit, and portions convert back to millilitres.
 */
package app.water

import org.junit.Assert.assertEquals
import org.junit.Test

/** The water card's unit rules: what is left and drunk, shown in the chosen unit, and its presets. */
class WaterStateTest {

    @Test
    fun remainingAndConsumedAreShownInTheChosenUnit() {
        // 500 ml drunk of a 2000 ml goal leaves 1500 ml, which is about 50.72 oz. The 500 ml drunk
        // is about 16.91 oz.
        val state = WaterState(consumedMl = 500f, goalMl = 2000f, waterUnit = WaterUnit.OZ)

        assertEquals(WaterUnit.OZ, state.remainingPortion.unit)
        assertEquals(50.72f, state.remainingPortion.unitsAmount, 0.01f)
        assertEquals(16.91f, state.consumedPortion.unitsAmount, 0.01f)
        assertEquals(WaterPresets.oz, state.portionPresets)
    }

    @Test
    fun remainingGoesNegativeOnceTheGoalIsPassed() {
        val state = WaterState(consumedMl = 2500f, goalMl = 2000f, waterUnit = WaterUnit.ML)

        // Remaining is goal minus consumed with no floor at zero: 2000 − 2500 = −500.
        assertEquals(-500f, state.remainingPortion.unitsAmount, 0.001f)
    }

    @Test
    fun portionsConvertBackToMillilitres() {
        // Two cups are 473.176 ml, so one cup counts as 236.588 ml.
        assertEquals(473.176f, WaterPortion(WaterUnit.CUP, 2f).ml, 0.001f)
        // The intake of 473.176 ml, seen in cups, turns back into 2 cups.
        assertEquals(2f, WaterIntake(1L, 473.176f, com.soywiz.klock.DateTime.EPOCH).toPortion(WaterUnit.CUP).unitsAmount, 0.001f)
    }
}
