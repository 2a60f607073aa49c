package melvano

import app.nutrition.NutritionGoal

/**
 * Option for a plan.
 */
sealed interface PlanOption {
    /**
     * Option which represents a flag.
     */
    class PlanOptionFlag(
        val flag: Boolean
    ) : PlanOption

    /**
     * [NutritionGoal] for a plan.
     */
    class PlanOptionGoals(
        val goals: NutritionGoal
    ) : PlanOption

    /**
     * Plan option backed by a [QuickServingsTemplate].
     */
    class PlanOptionTemplate(
         val template: QuickServingsTemplate
    ) : PlanOption
}
