/*
 * Clamps calories into an energy range and wraps raw floats as calories.
 */
package app.model.calories

fun Calories.coerceIn(range: EnergyRange): Calories =
    Calories(value.coerceIn(range.range))

fun Float.toCalories(): Calories =
    Calories(this)
