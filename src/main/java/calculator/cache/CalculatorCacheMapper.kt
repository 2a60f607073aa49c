/*
 * Converts between the calculator's typed CalculatorCacheDto and the CalculatorCachedState kept in
 * the local cache. On the way out, each enum is saved by its name, lists of enum values become
 * lists of names, and goals go through toCachedGoals. On the way back, names are parsed with
 * valueOf and goals with toCachedGoalsDto. A round trip therefore gives back equal values as long
 * as the enum constants keep their names.
 */
package calculator.cache

import app.model.ActivityLevel
import app.model.CachedGoalsDto
import app.model.toCachedGoals
import app.model.ScreenSet
import app.model.SleepGoal
import app.model.WaterIntake
import app.model.WeightGoal
import app.nutrition.BadHabit
import app.nutrition.Gender
import app.nutrition.NotEat
import keto.droid.zenrovel.com.ketodiettracker.data.local.cache.cachedstate.CachedGoals
import keto.droid.zenrovel.com.ketodiettracker.data.local.cache.cachedstate.CalculatorCachedState

fun CachedGoals.toCachedGoalsDto(): CachedGoalsDto {
    // CachedGoalsDto is a Java class: its arguments are positional (calories, carbs, fat, protein, flags).
    return CachedGoalsDto(
        calories,
        carbohydrate,
        fat,
        protein,
        isRecommended,
        isAdvanced
    )
}

/**
 * A null field stays null, and all plain fields are copied as they are.
 */
fun CalculatorCacheDto.toCachedState(): CalculatorCachedState {
    return CalculatorCachedState(
        autocorrectionModeRequested = autocorrectionModeRequested,
        screenSet = screenSet?.name,
        isFirstTime = isFirstTime,
        userGoals = cachedGoalsDto?.let { it.toCachedGoals() },
        gender = gender?.name,
        age = age,
        tall = tall,
        username = username,
        currentWeight = currentWeight,
        desiredWeight = desiredWeight,
        weightExpectations = weightExpectations?.name,
        fatPercent = fatPercent,
        dailyActivity = dailyActivity?.name,
        dream = dream?.name,
        waterIntake = waterIntake?.name,
        badHabits = badHabits?.map { it.name },
        notEat = notEat?.map { it.name }
    )
}

/**
 * valueOf throws IllegalArgumentException when a stored name matches no constant, for example
 * after a constant is renamed. One stale entry then makes the whole conversion fail instead of
 * giving null for that field.
 */
fun CalculatorCachedState.toCacheDto(): CalculatorCacheDto {
    return CalculatorCacheDto(
        autocorrectionModeRequested = autocorrectionModeRequested,
        screenSet = screenSet?.let { ScreenSet.valueOf(it) },
        isFirstTime = isFirstTime,
        cachedGoalsDto = userGoals?.let { it.toCachedGoalsDto() },
        gender = gender?.let { Gender.valueOf(it) },
        age = age,
        tall = tall,
        username = username,
        currentWeight = currentWeight,
        desiredWeight = desiredWeight,
        weightExpectations = weightExpectations?.let { WeightGoal.valueOf(it) },
        fatPercent = fatPercent,
        dailyActivity = dailyActivity?.let { ActivityLevel.valueOf(it) },
        dream = dream?.let { SleepGoal.valueOf(it) },
        waterIntake = waterIntake?.let { WaterIntake.valueOf(it) },
        badHabits = badHabits?.map { BadHabit.BadHabitValue.valueOf(it) },
        notEat = notEat?.map { NotEat.NotEatValue.valueOf(it) }
    )
}
