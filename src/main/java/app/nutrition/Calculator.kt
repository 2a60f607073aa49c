/*
 * Estimates daily energy expenditure from netWeight alone, scaled by the multiplier of the chosen
 * activity level.
 */
package app.nutrition

import app.diet.Effort
import app.diet.WeightGoal

data class Calculator(
    val weight: Float,
    val netWeight: Float,
    val bodyFatPercentage: Float,
    val dailyDietTarget: WeightGoal,
    val dailyActivity: Effort
) {
    private val leanBodyMass = ((netWeight * 21.6f) + 370)
    private val fatMass = (leanBodyMass * 0.1f)

    // Base value plus a 10% allowance, scaled by the activity multiplier.
    fun calculateTdee(): Float {
        // For netWeight 60: 1666 plus 166.6 gives 1832.6 before the multiplier is applied.
        val totalMass = leanBodyMass + fatMass
        return totalMass * dailyActivity.activityMultiplier
    }
}
