/*
 * Holds an immutable snapshot of the goals editor, which the fragment renders, with current,
 * stored and target nutrients plus an optional cached calculator model.
 */
package app.recipe.dialog

import app.calculator.cache.CalculatorCacheModel
import app.goals2.AuxiliaryGoalsData
import app.goals2.Bounds
import app.goals2.nutrientTargets
import app.model.calories.Nutrients

data class GoalsEditorState(
    val date: Int,
    val firstStartMode: Boolean,
    val countNetCarbs: Boolean,
    val auxiliaryGoalsData: AuxiliaryGoalsData,
    val bounds: Bounds,
    val currentGoals: Nutrients,
    val storedGoals: Nutrients,
    val cachedModel: CalculatorCacheModel?,
) {
    /**
     * Compares the current goals with targets derived from auxiliaryGoalsData, not with
     * storedGoals; it is computed once per instance, and copy() produces a new instance that
     * computes it again.
     */
    val isGoalsUnchanged by lazy { currentGoals == auxiliaryGoalsData.nutrientTargets() }
    fun hasCachedModel(): Boolean = cachedModel != null
}
