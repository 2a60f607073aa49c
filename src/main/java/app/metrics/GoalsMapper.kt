package app.metrics

import app.entity.DailyGoalsEntity
import app.nutrition.NutritionGoal
import java.util.Date

class GoalsMapper(
    private val date: Date? = null
) {
    /**
     * Calorie and macro goals are copied unchanged.
     */
    fun toBodyMetric(entity: DailyGoalsEntity): NutritionGoal.StoredGoal {
        return NutritionGoal.StoredGoal(
            calories = entity.caloriesGoal,
            carbs = entity.carbsGoal,
            fat = entity.fatGoal,
            protein = entity.proteinGoal,
            isAuto = entity.isRecommended,
            isRecommended = entity.isAdvanced,
        )
    }
}
