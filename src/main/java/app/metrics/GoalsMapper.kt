/*
 * Copies a stored DailyGoalsEntity's four goal values and its isRecommended and isAdvanced flags,
 * unchanged, into a NutritionGoal.StoredGoal, with no conversion or defaulting on the way.
 */
package app.metrics

import app.entity.DailyGoalsEntity
import app.nutrition.NutritionGoal
import java.util.Date

class GoalsMapper(
    private val date: Date? = null
) {
    fun toBodyMetric(entity: DailyGoalsEntity): NutritionGoal.StoredGoal {
        return NutritionGoal.StoredGoal(
            caloriesGoal = entity.caloriesGoal,
            carbsGoal = entity.carbsGoal,
            fatGoal = entity.fatGoal,
            proteinGoal = entity.proteinGoal,
            isRecommended = entity.isRecommended,
            isAdvanced = entity.isAdvanced,
        )
    }
}
