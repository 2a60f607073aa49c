package app.model.calories

/**
 * Clamps the kilocalorie value, not grams; an empty range makes coerceIn throw.
 */
fun Carbohydrate.coerceIn(range: ClosedFloatingPointRange<Float>): Carbohydrate =
    Carbohydrate(calories.coerceIn(range))

fun Float.toCarbohydrate(): Carbohydrate =
    Carbohydrate(this)
