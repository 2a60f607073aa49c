/*
 * Defines the events the goals dialog sends; because each also extends AutoGoalsDecision,
 * GoalsViewModel2.reduceState can match them alongside AutoGoalsFlag.
 */
package app.goals

import app.nutrition.FatPercent
import app.nutrition.Gender

sealed interface GoalsEvent2 : AutoGoalsDecision {
    class WeightChanged(val weight: Float) : GoalsEvent2
    class GoalEdited(val fatPercent: FatPercent, val gender: Gender?, val selectedDate: Int) : GoalsEvent2
    object Save : GoalsEvent2

    data class RecalculateGoals(val isChecked: Boolean) : GoalsEvent2
    data class RecalculateGoalsDialog(val accepted: Boolean) : GoalsEvent2

    object Dismiss : GoalsEvent2
}
