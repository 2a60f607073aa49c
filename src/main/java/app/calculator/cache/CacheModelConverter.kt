/*
 * Maps the calculator cache model to its DTO, flattening goals and converting each enum-like
 * field, while nullable fields pass through as null.
 */
package app.calculator.cache

import app.model.CachedGoalsDto
import app.model.toActivityLevel
import app.model.toDtoDrink
import app.model.toDtoGoal
import app.model.toLocalLevel
import app.model.toScreenSetKey
import calculator.cache.CalculatorCacheDto

/**
 * Keeps the total calories, the calories of each macronutrient and both flags.
 */
fun CachedGoalsModel.convertGoals() = CachedGoalsDto(
    nutrients.calories.value,
    nutrients.carbohydrate.calories,
    nutrients.fat.calories,
    nutrients.protein.calories,
    isRecommended,
    isAdvanced,
)

/**
 * Arguments are positional, so their order follows the DTO constructor rather than the model's
 * field order.
 */
fun CalculatorCacheModel.toCalculatorCache() = CalculatorCacheDto(
    autocorrectionModeRequested,
    screenSet?.toScreenSetKey(),
    isFirstStart,
    goals?.convertGoals(),
    gender,
    age,
    tall,
    username,
    currentWeight,
    desiredWeight,
    weightExpectations?.toDtoGoal(),
    fatPercent,
    dailyActivity?.toActivityLevel(),
    dream?.toLocalLevel(),
    waterIntake?.toDtoDrink(),
    badHabits,
    notEat,
)
