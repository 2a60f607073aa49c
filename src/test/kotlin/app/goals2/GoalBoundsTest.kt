/*
 * Checks the goal arithmetic of AuxiliaryGoalsData for one fixed person: the basal rate and total
 * energy, the nutrient targets for losing weight, and two kinds of bounds. The basic bounds clamp
 * energy and let fat fill the remainder, while the advanced bounds derive energy from its parts.
 * All nutrient values here are in kcal, as the fat step and the sums show.
 */
package app.goals2

import app.model.calories.Carbohydrate
import app.model.calories.Energy
import app.model.calories.Fat
import app.model.calories.Nutrients
import app.model.calories.Protein
import app.nutrition.ActivityLevel
import app.nutrition.GoalType
import org.junit.Assert.assertEquals
import org.junit.Test

class GoalBoundsTest {

    private val data = AuxiliaryGoalsData(80f, 25f, ActivityLevel.SEDENTARY, GoalType.LOSE)

    @Test
    fun basalRateFollowsKatchMcArdle() {
        // 80 kg at 25 % fat: 60 kg lean mass, 370 + 21.6 * 60 = 1666
        assertEquals(1666f, data.basalMetabolicRate, 0.01f)
        // Total energy is the basal rate plus a tenth of it, times 1.15: (1666 + 166.6) * 1.15 ≈
        // 2107.5.
        assertEquals((1666f + 166.6f) * 1.15f, data.totalEnergy, 0.1f)
    }

    @Test
    fun losingWeightTargetsLessEnergyAndProteinByLeanMass() {
        val targets = data.nutrientTargets()
        // Losing weight puts calories at 0.78 of total energy, about 1643.8 kcal here.
        assertEquals(data.totalEnergy * 0.78f, targets.calories.value, 0.1f)
        // 60 kg lean mass is 132.28 lb, at 0.6 g per lb and 4 kcal per g
        assertEquals(60f * 2.20462f * 0.6f * 4f, targets.protein.value, 0.1f)
    }

    @Test
    fun basicBoundsKeepEnergyBetweenGoalFactorsAndFatFillsTheRest() {
        val (bounds, start) = data.basicBounds(data.nutrientTargets())
        val range = bounds.getUpperRange().range
        assertEquals(data.totalEnergy * 0.7f, range.start, 0.1f)
        assertEquals(data.totalEnergy * 1.0f, range.endInclusive, 0.1f)

        // Asking for far more energy than allowed is clamped to the range end, about 2107.5 here.
        val (_, raised) = with(bounds) { start.set(Energy(100_000f)) }
        assertEquals(range.endInclusive, raised.calories.value, 0.1f)
        assertEquals(raised.calories.value - raised.carbohydrate.value - raised.protein.value, raised.fat.value, 0.1f)
    }

    @Test
    fun advancedBoundsLetEnergyFollowTheParts() {
        val start = Nutrients(Energy(2000f), Carbohydrate(100f), Fat(1400f), Protein(500f))
        val (bounds, _) = data.advancedBounds(start)
        // Adding 100 kcal of fat raises the energy by the same 100, since energy is the sum of the
        // parts.
        val (_, changed) = with(bounds) { start.add(Fat(100f)) }
        assertEquals(2100f, changed.calories.value, 0.1f)
    }

    @Test
    fun advancedEnergyStopsWhereProteinAndCarbsLeaveNoFat() {
        val start = Nutrients(Energy(2000f), Carbohydrate(100f), Fat(1400f), Protein(500f))
        val (bounds, _) = data.advancedBounds(start)
        // Energy can't drop below carbs plus protein, 100 + 500 = 600 kcal, where fat reaches
        // zero.
        val (_, lowered) = with(bounds) { start.set(Energy(0f)) }
        assertEquals(600f, lowered.calories.value, 0.1f)
        assertEquals(0f, lowered.fat.value, 0.1f)
    }
}
