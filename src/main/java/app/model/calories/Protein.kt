/*
 * Protein energy held as kilocalories at four per gram, so 25 g is 100 kcal; toGrams divides back
 * and returns zero directly for zero.
 */
package app.model.calories

@JvmInline
value class Protein(
    val calories: Float,
) {
    /** The kilocalories under the name the goal bounds read. */
    val value: Float get() = calories

    companion object {
        fun fromGrams(grams: Float): Protein = Protein(grams * 4f)
    }

    operator fun plus(b: Protein): Protein =
        Protein(calories + b.calories)

    operator fun minus(b: Protein): Protein =
        this + Protein(-b.calories)

    fun toGrams(): Float = if (calories == 0f) 0f else calories / 4f
}
