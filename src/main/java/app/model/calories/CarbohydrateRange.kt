/*
 * Clamps carbohydrate kilocalories into a range and wraps raw floats as carbohydrate.
 */
package app.model.calories

fun Carbohydrate.coerceIn(range: CarbohydrateRange): Carbohydrate =
    Carbohydrate(calories.coerceIn(range.range))

fun Float.toCarbohydrate(): Carbohydrate =
    Carbohydrate(this)
