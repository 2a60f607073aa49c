/*
 * Converts a stored weight and height between unit systems and checks that the underlying measure
 * survives each conversion.
 */
package app.calc2

import app.diet.BodyMetricType
import app.diet.MassUnit
import app.diet.PoundMetric
import app.nutrition.Length
import app.nutrition.WeightUnits
import org.junit.Assert.assertEquals
import org.junit.Test

/** Switching units on the weight and height steps shows the same body measure in the new unit. */
class CalculatorUnitsTest {

    @Test
    fun weightKeepsItsKilogramsAcrossUnits() {
        val current = UserAnswer.WeightGoal.CurrentWeight(WeightUnits.KgUnits(80f))
        val inPounds = current.applyWeightMetric(PoundMetric).weight as WeightUnits.LbsUnits
        // 80 kg at about 2.2046 lb per kilogram is 176.37 lb, inside the 0.1 tolerance.
        assertEquals(176.4f, inPounds.lbs!!, 0.1f)
        val inStones = current.applyWeightMetric(BodyMetricType).weight as WeightUnits.StLbsUnits
        // 176.4 lb is 12 st and 8.4 lb.
        assertEquals(12f, inStones.st!!, 0f)
        assertEquals(8.4f, inStones.lbs!!, 0.01f)
        // The stone-and-pound form still reports its kilograms, and they come back as 80.
        assertEquals(80f, inStones.kgValue!!, 0.1f)
        assertEquals(80f, current.applyWeightMetric(MassUnit).weight.kgValue!!, 0f)
    }

    @Test
    fun heightSplitsIntoFeetAndInches() {
        // 182.88 cm divided by 2.54 is 72 inches, which is exactly 6 feet and 0 inches.
        val sixFeet = Length.ImperialHeight.fromCentimeters(182.88f)
        assertEquals(6f, sixFeet.feet!!, 0f)
        assertEquals(0f, sixFeet.inches!!, 0.01f)
        assertEquals(182.88f, sixFeet.centimeters!!, 0.01f)
    }
}
