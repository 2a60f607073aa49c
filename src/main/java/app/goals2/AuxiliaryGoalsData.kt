package app.goals2

import app.diet.MassUnit
import app.diet.PoundMetric
import app.model.calories.ProteinRange
import app.nutrition.ActivityLevel
import app.nutrition.GoalType
import app.nutrition.activityMultiplier

/**
 * Inputs for the goal calculations; every derived value below is recomputed on each read.
 */
data class AuxiliaryGoalsData(
        /**
         * Current user weight
         */
        val weight: Float,
        /**
         * Body fat in percents
         */
        val bodyFatPercentage: Float,
        /**
         * Daily activity of User
         */
        val dailyActivity: ActivityLevel,
        /**
         * Weight expectations
         */
        val weightExpectations: GoalType) {

    /**
     * Lean mass of user body according to body fat and total weight
     */
    val leanMass: Float
        get() {
            // Example: 80 weight at 25 percent body fat gives 60 lean mass.
            return weight * (100f - bodyFatPercentage) / 100f
        }

    /**
     * Basal metabolic rate (BMR) according to Katch–McArdle formula
     */
    val basalMetabolicRate: Float
        get() {
            val lm = leanMass
            // With 60 lean mass this gives 370 + 1296 = 1666.
            return 370.0f + 21.6f * lm
        }

    /**
     * Ten percent of the basal metabolic rate
     */
    val fiberTarget: Float
        get() {
            // With a rate of 1666 this is 166.6.
            return basalMetabolicRate * 0.1f
        }

    /**
     * Total energy burn according to activity
     */
    val totalEnergy: Float
        get() {
            // The ten percent is added to the rate before the activity multiplier is applied.
            return (basalMetabolicRate + fiberTarget) * activityMultiplier(dailyActivity)
        }

    /**
     * Protein range used by the advanced bounds
     */
    val proteinRange: ProteinRange
        get() {
            // Lean mass is converted to pounds first; the upper bound is 2.5 times that times 4,
            // and the lower bound is always zero.
            val protein = MassUnit.convert(leanMass, PoundMetric) * 2.5f * 4f
            return ProteinRange((0f).rangeTo(protein))
        }

    /**
     * Protein range used by the basic bounds
     */
    val carbRange: ProteinRange
        get() {
            val protein = MassUnit.convert(leanMass, PoundMetric) * 4f
            // The range runs from 0.4 to 1.5 times four times lean mass in pounds.
            return ProteinRange((protein * 0.4f).rangeTo(protein * 1.5f))
        }
}
