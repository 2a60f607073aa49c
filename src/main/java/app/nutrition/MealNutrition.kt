/*
 * Models one meal's calorie and macronutrient totals as a closed set of meal slots, so a when over
 * MealNutrition can cover every case without an else branch.
 */
package app.nutrition

sealed class MealNutrition {
    abstract val calories: Float
    abstract val netCarbs: Float
    abstract val carbs: Float
    abstract val protein: Float
    abstract val fat: Float

    /**
     * Constructor order is calories, carbs, netCarbs, fat, protein, which differs from the
     * abstract declaration order, so positional calls must follow this order.
     */
    data class Breakfast(override val calories: Float, override val carbs: Float, override val netCarbs: Float, override val fat: Float, override val protein: Float) : MealNutrition()
    data class Snacks(override val calories: Float, override val carbs: Float, override val netCarbs: Float, override val fat: Float, override val protein: Float) : MealNutrition()
    data class Lunch(override val calories: Float, override val carbs: Float, override val netCarbs: Float, override val fat: Float, override val protein: Float) : MealNutrition()
    data class Dinner(override val calories: Float, override val carbs: Float, override val netCarbs: Float, override val fat: Float, override val protein: Float) : MealNutrition()
    data class NoBreakdown(override val calories: Float = 0f, override val carbs: Float = 0f, override val netCarbs: Float = 0f, override val fat: Float = 0f, override val protein: Float = 0f) : MealNutrition()
}
