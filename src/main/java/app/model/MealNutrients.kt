package app.model

import app.activity.DomainEntity
import app.nutrition.MealNutrition

sealed class MealNutrients : DomainEntity {

    /**
     * These are vars, so callers can update totals in place; because the variants are data
     * classes, equals and hashCode read these fields, and changing a value changes the hash of an
     * object already stored in a hash-based collection.
     */
    abstract var calories: Float
    abstract var carbs: Float
    /**
     * Net carbs are stored on their own; nothing here derives them from carbs.
     */
    abstract var netCarbs: Float
    abstract var fat: Float
    abstract var protein: Float

    /** The same meal's values as the domain's MealNutrition of the same name. */
    abstract fun toDomain(): MealNutrition

    data class Breakfast(
        override var calories: Float = 0f,
        override var carbs: Float = 0f,
        override var netCarbs: Float = 0f,
        override var fat: Float = 0f,
        override var protein: Float = 0f
    ) : MealNutrients() {
        /**
         * The five floats are copied when this is called, so later changes to this object do not
         * reach the returned MealNutrition.
         */
        override fun toDomain(): MealNutrition.Breakfast = MealNutrition.Breakfast(calories, carbs, netCarbs, fat, protein)
    }

    data class Lunch(
        override var calories: Float = 0f,
        override var carbs: Float = 0f,
        override var netCarbs: Float = 0f,
        override var fat: Float = 0f,
        override var protein: Float = 0f
    ) : MealNutrients() {
        override fun toDomain(): MealNutrition.Lunch = MealNutrition.Lunch(calories, carbs, netCarbs, fat, protein)
    }

    data class Dinner(
        override var calories: Float = 0f,
        override var carbs: Float = 0f,
        override var netCarbs: Float = 0f,
        override var fat: Float = 0f,
        override var protein: Float = 0f
    ) : MealNutrients() {
        override fun toDomain(): MealNutrition.Dinner = MealNutrition.Dinner(calories, carbs, netCarbs, fat, protein)
    }

    data class Snacks(
        override var calories: Float = 0f,
        override var carbs: Float = 0f,
        override var netCarbs: Float = 0f,
        override var fat: Float = 0f,
        override var protein: Float = 0f
    ) : MealNutrients() {
        override fun toDomain(): MealNutrition.Snacks = MealNutrition.Snacks(calories, carbs, netCarbs, fat, protein)
    }

    /**
     * Carries the same five values as the meal variants and maps to MealNutrition.NoBreakdown, for
     * totals that are not split by meal.
     */
    data class NoBreakdown(
        override var calories: Float = 0f,
        override var carbs: Float = 0f,
        override var netCarbs: Float = 0f,
        override var fat: Float = 0f,
        override var protein: Float = 0f
    ) : MealNutrients() {
        override fun toDomain(): MealNutrition.NoBreakdown = MealNutrition.NoBreakdown(calories, carbs, netCarbs, fat, protein)
    }

}
