/*
 * Holds the calculator's cached user answers and derives nutrient targets from them on demand.
 * Both derived values are computed once, on first access. They stay null until weight, fat
 * percent, daily activity and goal type are all set.
 */
package app.calculator.cache

import app.calc2.ScreenSet
import app.goals2.AuxiliaryGoalsData
import app.goals2.nutrientTargets
import app.model.calories.Nutrients
import app.nutrition.ActivityLevel
import app.nutrition.DreamLevel
import app.nutrition.Gender
import app.nutrition.GoalType
import app.nutrition.WaterIntake
import app.nutrition.BadHabit.BadHabitValue as BadHabits
import app.nutrition.NotEat.NotEatValue as Unacceptable

data class CalculatorCacheModel(
    val autocorrectionModeRequested: Boolean,
    val screenSet: ScreenSet?,
    val goals: CachedGoalsModel?,
    val gender: Gender?,
    val age: Int?,
    val tall: Float?,
    val username: String?,
    val currentWeight: Float?,
    val desiredWeight: Float?,
    val weightExpectations: GoalType?,
    val fatPercent: Float?,
    val dailyActivity: ActivityLevel?,
    val dream: DreamLevel?,
    val waterIntake: WaterIntake?,
    val badHabits: List<BadHabits>?,
    val notEat: List<Unacceptable>?,
    val isFirstStart: Boolean,
){
    val metrics by lazy {
        // Smart casts on these vals let the non-null values pass straight into the constructor.
        if (
            currentWeight != null
            && fatPercent != null
            && dailyActivity != null
            && weightExpectations != null)
            AuxiliaryGoalsData(
                weight = currentWeight,
                bodyFatPercentage = fatPercent,
                dailyActivity = dailyActivity,
                weightExpectations = weightExpectations,
            )
        else null
    }

    val metricsDetails: Nutrients? by lazy {
        // Copied to a local because a delegated property cannot be smart-cast after the null
        // check.
        val metrics = metrics
        if (metrics != null) {
            metrics.nutrientTargets()
        } else null
    }
}
