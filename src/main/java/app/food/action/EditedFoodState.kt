package app.food.action

/**
 * The share helpers of the food and plan screens: what part of a total (kcal or grams) one
 * nutrient makes up.
 */
object EditedFoodState {

    /** [value] as a percentage of [total]; a zero total gives 0 rather than dividing by zero. */
    fun percentOf(value: Float, total: Float): Float =
        if (total == 0f) 0f else value / total * 100f
}
