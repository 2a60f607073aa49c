/*
 * Maps each ApiWeightGoal to the WeightGoal of the same name. There is no else branch, so each new
 * constant needs a branch here.
 */
package app.metrics

import app.diet.WeightGoal
import app.model2.ApiWeightGoal

object ExpectationsMapper {
    fun toGoalType(entity: ApiWeightGoal): WeightGoal {
        return when(entity) {
            ApiWeightGoal.LOSE -> WeightGoal.LOSE
            ApiWeightGoal.GAIN -> WeightGoal.GAIN
            ApiWeightGoal.MAINTAIN -> WeightGoal.MAINTAIN
        }
    }
}
