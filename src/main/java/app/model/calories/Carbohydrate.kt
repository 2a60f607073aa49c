/*
 * Carbohydrate energy held as kilocalories, converted at four per gram, so 10 g becomes 40 kcal
 * and 40 kcal becomes 10 g again.
 */
package app.model.calories

@JvmInline
value class Carbohydrate(
    val calories: Float,
) {
    /** The kilocalories under the name the goal bounds read. */
    val value: Float get() = calories

    companion object {
        fun fromGrams(grams: Float): Carbohydrate = Carbohydrate(grams * 4f)
    }

    operator fun plus(b: Carbohydrate): Carbohydrate =
        Carbohydrate(calories + b.calories)

    operator fun minus(b: Carbohydrate): Carbohydrate =
        this + Carbohydrate(-b.calories)

    /**
     * Zero returns zero directly; any other value is divided by four.
     */
    fun toGrams(): Float = if (calories == 0f) 0f else calories / 4f
}
