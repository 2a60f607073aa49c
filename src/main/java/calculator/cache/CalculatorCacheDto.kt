/*
 * Holds the calculator's cached answers as typed, nullable values and derives macro goals from
 * them lazily. nutritionTargets builds an AuxiliaryGoalsData only when weight, body fat, activity
 * and weight goal are all set. derivedGoals turns that object's nutrientTargets() result into a
 * CachedGoalsDto. Both are computed once per instance, on first read, so a copy() with new inputs
 * gets fresh values.
 */
package calculator.cache

import app.goals2.AuxiliaryGoalsData
import app.model.ActivityLevel
import app.model.toActivityLevelDomain
import app.model.toModelGoal
import app.goals2.nutrientTargets
import app.model.CachedGoalsDto
import app.model.ScreenSet
import app.model.SleepGoal
import app.model.WaterIntake
import app.model.WeightGoal
import app.nutrition.BadHabit
import app.nutrition.Gender
import app.nutrition.NotEat

data class CalculatorCacheDto(
    val autocorrectionModeRequested: Boolean,
    val screenSet: ScreenSet?,
    val isFirstTime: Boolean,
    val cachedGoalsDto: CachedGoalsDto?,
    val gender: Gender?,
    val age: Int?,
    val tall: Float?,
    val username: String?,
    val currentWeight: Float?,
    val desiredWeight: Float?,
    val weightExpectations: WeightGoal?,
    val fatPercent: Float?,
    val dailyActivity: ActivityLevel?,
    val dream: SleepGoal?,
    val waterIntake: WaterIntake?,
    val badHabits: List<BadHabit.BadHabitValue>?,
    val notEat: List<NotEat.NotEatValue>?
) {
    /**
     * Null if any one of the four inputs is missing; the other fields play no part in this value.
     */
    private val nutritionTargets: AuxiliaryGoalsData? by lazy {
        if(
            currentWeight != null
            && fatPercent != null
            && dailyActivity != null
            && weightExpectations != null
        ) {
            // Activity level and weight goal are mapped to their domain types before the object is
            // built.
            AuxiliaryGoalsData(
                weight = currentWeight,
                bodyFatPercentage = fatPercent,
                dailyActivity = dailyActivity.toActivityLevelDomain(),
                weightExpectations = weightExpectations.toModelGoal()
            )
        } else null
    }

    /**
     * Null whenever nutritionTargets is null. It never reads cachedGoalsDto, so it can differ from
     * the goals already stored.
     */
    val derivedGoals: CachedGoalsDto? by lazy {
        val nutrientTargets = nutritionTargets?.let { it.nutrientTargets() }
        nutrientTargets?.let {
            // Arguments are positional: calories, carbohydrate, fat and protein values, then true
            // and false for the two flags, which marks the goals as recommended and not advanced.
            CachedGoalsDto(
                it.calories.value,
                it.carbohydrate.value,
                it.fat.value,
                it.protein.value,
                true,
                false
            )
        }
    }
}
