package app.nutrition

import app.diet.MassUnit
import app.diet.PoundMetric

/**
 * User nutrition goal: daily calories and the calories of each macronutrient.
 */
sealed class NutritionGoal {
  /**
   * Daily calories goal.
   */
  abstract val caloriesGoal: Float

  /**
   * Protein part of the calories goal.
   */
  abstract val proteinGoal: Float

  /**
   * Carbohydrate part of the calories goal.
   */
  abstract val carbsGoal: Float

  /**
   * Fat part of the calories goal.
   */
  abstract val fatGoal: Float

  /**
   * *True*, if recommended goal is used by user.
   */
  abstract val isRecommended: Boolean

  /**
   * Advanced goal flag, may be null.
   */
  abstract val isAdvanced: Boolean?

  // grams from calories: 4 kcal per gram of protein or carbohydrate, 9 kcal per gram of fat
  val proteinGrams: Float
    get() = proteinGoal.let {
      // Zero is returned as is instead of being divided.
      if (it != 0f) it / 4f else 0f
    }
  val carbsGrams: Float
    get() = carbsGoal.let {
      if (it != 0f) it / 4f else 0f
    }
  val fatGrams: Float
    get() = fatGoal.let {
      if (it != 0f) it / 9f else 0f
    }

  object UnsetGoal : NutritionGoal() {
    /**
     * Minus one marks an unset value; the gram getters only guard zero, so they return negative
     * grams here.
     */
    override val caloriesGoal = -1f
    override val proteinGoal = -1f
    override val carbsGoal = -1f
    override val fatGoal = -1f
    override val isAdvanced = false
    override val isRecommended: Boolean = true
  }

  /**
   * Goal calculated by [calculator], with the carbohydrate part limited by [bounds].
   */
  data class CalculatedGoal(
    val calculator: Calculator,
    val bounds: ValueRange
  ) : NutritionGoal() {

    /**
     * Total daily calories are the calculated expenditure scaled by the diet target's weight-goal
     * multiplier.
     */
    override val caloriesGoal = calculator.calculateTdee() *
        calculator.dailyDietTarget.weightGoalMultiplier

    /**
     * Protein calories, 4 kcal per gram.
     */
    override val proteinGoal = MassUnit.convertTo(
      calculator.netWeight,
      PoundMetric
    ) * calculator.dailyDietTarget.weightGoalProteinMultiplier * 4f

    /**
     * 5% of the calories goal, but no more than the length of the bounds range.
     */
    override val carbsGoal = when {
      // The carbohydrate part is capped at the width of the bounds range, whatever the calories
      // goal.
      caloriesGoal * 0.05f > bounds.range().rangeLength -> bounds.range().rangeLength
      else -> caloriesGoal * 0.05f
    }
    /**
     * The rest of the calories goal.
     */
    override val fatGoal: Float = caloriesGoal - carbsGoal - proteinGoal

    override val isRecommended: Boolean = true

    override val isAdvanced: Boolean = false
  }

  data class StoredGoal(
    override val caloriesGoal: Float,
    override val carbsGoal: Float,
    override val fatGoal: Float,
    override val proteinGoal: Float,
    override val isRecommended: Boolean,
    override val isAdvanced: Boolean
  ) : NutritionGoal()
}
