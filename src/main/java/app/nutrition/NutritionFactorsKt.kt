/*
 * Holds fixed per-gender weight constants and calorie multipliers chosen per activity level and
 * per goal. Each value is picked by an exhaustive when, so a new enum constant must be handled in
 * every function.
 */
package app.nutrition

/**
 * Builds a closed Float range from the gender factor up to the goal weight. For example, MALE
 * gives 7.0f..55.0f and FEMALE gives 10.0f..65.0f.
 */
fun weightRange(gender: Gender) = weightRangeFactor(gender)..goalWeightKg(gender)


fun weightRangeFactor(gender: Gender) = when (gender) {
    Gender.MALE -> 7.0f
    Gender.FEMALE -> 10.0f
}

fun healthyWeightKg(gender: Gender) = when (gender) {
    Gender.MALE -> 55.0f
    Gender.FEMALE -> 65.0f
}

fun goalWeightKg(gender: Gender) = when (gender) {
    Gender.MALE -> 55.0f
    Gender.FEMALE -> 65.0f
}

/**
 * The multiplier rises with activity, from 1.15 for SEDENTARY to 2.0 for EXTREMELY_ACTIVE.
 */
fun activityMultiplier(level: ActivityLevel): Float =
    when (level) {

        ActivityLevel.SEDENTARY -> 1.15f

        ActivityLevel.LIGHTLY_ACTIVE ->  1.3f

        ActivityLevel.MODERATELY_ACTIVE -> 1.5f

        ActivityLevel.VERY_ACTIVE -> 1.7f

        ActivityLevel.EXTREMELY_ACTIVE -> 2.0f

    }

// The four goal factors carry the names the goal bounds read them by; their values are those of
// app.diet.WeightGoal (max, min, general and protein multiplier).
fun maxCalorieFactor(goal: GoalType): Float {
    return when (goal) {

        GoalType.LOSE -> 1.0f

        GoalType.GAIN -> 1.15f

        GoalType.MAINTAIN -> 1.1f

    }
}

/**
 * For every goal the min factor stays at or below the max factor. For example, MAINTAIN spans 0.85
 * to 1.1 and LOSE spans 0.7 to 1.0.
 */
fun minCalorieFactor(goal: GoalType): Float {
    return when (goal) {

        GoalType.LOSE -> 0.7f

        GoalType.GAIN -> 1.0f

        GoalType.MAINTAIN -> 0.85f

    }
}

fun calorieGoalFactor(goal: GoalType): Float {
    return when (goal) {

        GoalType.LOSE -> 0.78f

        GoalType.GAIN -> 1.12f

        GoalType.MAINTAIN -> 1.0f

    }
}

fun proteinGoalFactor(goal: GoalType): Float {
    return when (goal) {

        GoalType.LOSE -> 0.6f

        GoalType.GAIN -> 1.0f

        GoalType.MAINTAIN -> 0.8f

    }
}
