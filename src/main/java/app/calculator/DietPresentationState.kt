/*
 * Immutable snapshot of the diet calculator screen's data, where each field starts out null, false
 * or zero until it is filled in.
 */
package app.calculator

import app.calculator.cache.CalculatorCacheModel
import app.diet.MassUnit
import app.diet.WeightMetric
import app.goals2.AuxiliaryGoalsData
import app.goals2.Bounds
import app.model.calories.Nutrients
import app.nutrition.GoalType

/**
 * Every property has a default, so a bare constructor call gives the empty state, and the
 * data-class copy() can change single fields.
 */
data class DietPresentationState(
    val nutrients: Nutrients? = null,
    val currentBounds: Bounds? = null,
    val goalsData: AuxiliaryGoalsData? = null,
    val cache: CalculatorCacheModel? = null,
    val countNetCarbs: Boolean = false,
    val username: String? = null,
    val weightExpectations: GoalType? = null,
    val currentWeight: Float = 0f,
    val desiredWeight: Float = 0f,
    val weightMetric: WeightMetric = MassUnit
)
