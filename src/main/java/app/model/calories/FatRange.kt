/*
 * Clamps fat kilocalories into a range and wraps raw floats as fat.
 */
package app.model.calories

fun Fat.coerceIn(range: FatRange): Fat =
    Fat(calories.coerceIn(range.range))

fun Float.toFat(): Fat =
    Fat(this)
