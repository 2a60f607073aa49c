package app.calculator

import app.calculator.cache.CalculatorCacheModel
import app.diet.WeightMetric
import app.goals2.AuxiliaryGoalsData
import app.model.calories.Nutrients
import app.nutrition.GoalType

/**
 * Each case carries one kind of plan setup. Not sealed: the plan screen's Java events
 * ([Transition]) are inputs too, and javac refuses a Java subtype of a Kotlin sealed type; the
 * reducer's `else` covers them.
 */
interface PlanConfig {
    class CacheConfig(val cache: CalculatorCacheModel) : PlanConfig
    class PlanParams(
        val nutrients: Nutrients,
        val goalsData: AuxiliaryGoalsData,
        val name: String?,
        val weightExpectations: GoalType,
        val currentWeight: Float,
        val desiredWeight: Float,
        val weightMetric: WeightMetric,
    ) : PlanConfig

    class FlagConfig(val enabled: Boolean) : PlanConfig
}
