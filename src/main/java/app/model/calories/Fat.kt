package app.model.calories

@JvmInline
value class Fat(
    val calories: Float,
) {
    /** The kilocalories under the name the goal bounds read. */
    val value: Float get() = calories

    companion object {
        /**
         * Fat is stored as kilocalories at 9 per gram: 10 g gives 90.
         */
        fun fromGrams(grams: Float): Fat = Fat(grams * 9f)
    }

    operator fun plus(b: Fat): Fat =
        Fat(calories + b.calories)

    operator fun minus(b: Fat): Fat =
        this + Fat(-b.calories)

    /**
     * Divides by 9 to return grams, so 90 kcal gives 10 g.
     */
    fun toGrams(): Float = if (calories == 0f) 0f else calories / 9f
}
