/*
 * Converts daily nutrient goals between the stored entity and GoalsNutrientsDto in both
 * directions, and builds CachedGoals from CachedGoalsDto. The date leaves storage through
 * toDayNumber and returns wrapped in DbDay, while the goal values and both flags copy across
 * unchanged.
 */
package app.model

import app.entity.DailyGoalsEntity
import app.model2.DbDay
import app.model2.toDayNumber
import keto.droid.zenrovel.com.ketodiettracker.data.local.cache.cachedstate.CachedGoals

/**
 * The arguments are positional, so their order has to match the CachedGoals constructor.
 */
fun CachedGoalsDto.toCachedGoals() = CachedGoals(
    calories, carbs, fat, protein, isRecommended, isAdvanced
)

fun DailyGoalsEntity.toGoalsNutrients(): GoalsNutrientsDto =
    GoalsNutrientsDto(
        date = date.toDayNumber(),
        calories = caloriesGoal,
        carbs = carbsGoal,
        fat = fatGoal,
        protein = proteinGoal,
        isRecommended = isRecommended,
        isAdvanced = isAdvanced
    )

fun GoalsNutrientsDto.toGoalsNutrientsResponse(): DailyGoalsEntity =
    DailyGoalsEntity(
        date = DbDay(date),
        caloriesGoal = calories,
        carbsGoal = carbs,
        fatGoal = fat,
        proteinGoal = protein,
        isRecommended = isRecommended,
        _isAdvanced = isAdvanced
    )
