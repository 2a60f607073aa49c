/*
 * Defines the inputs the recipe editor accepts: changed nutrition goals, a changed key list, a
 * candidate being selected or deselected together with the food state it came from, and an enabled
 * toggle.
 */
package app.recipe.editor

import app.food.action.EditedFoodState
import app.nutrition.Candidate
import app.nutrition.NutritionGoal

sealed interface EditorAction {
    class GoalsChanged(val goals: NutritionGoal) : EditorAction

    class KeysChanged(val keys: List<*>) : EditorAction

    class CandidateSelected(
        val candidateModel: Candidate,
        val selected: Boolean,
        val selectionSource: EditedFoodState
    ) : EditorAction

    class EnabledChanged(val enabled: Boolean) : EditorAction
}
