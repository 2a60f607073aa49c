/*
 * Clamps protein kilocalories into a range and wraps raw floats as protein.
 */
package app.model.calories

fun Protein.coerceIn(range: ProteinRange): Protein =
    Protein(calories.coerceIn(range.range))

fun Float.toProtein(): Protein =
    Protein(this)
