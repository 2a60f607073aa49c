package app.model.calories

/**
 * Clamps the kilocalorie value, not grams; an empty range makes coerceIn throw.
 */
fun Protein.coerceIn(range: ClosedFloatingPointRange<Float>): Protein =
    Protein(calories.coerceIn(range))

fun Float.toProtein(): Protein =
    Protein(this)
