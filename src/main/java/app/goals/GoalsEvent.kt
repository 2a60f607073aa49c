/*
 * Inputs the goals screen sends to GoalsViewModel. Each one also implements AutoGoalsState, so
 * reduceState receives them alongside the AutoGoalsResult that the view model emits itself.
 */
package app.goals

import app.model.DayNumber as DateNumber
import app.nutrition.WeightUnits

sealed interface GoalsEvent : AutoGoalsState {


    data class RecalculateGoals(val isChecked: Boolean) : GoalsEvent

    data class RecalculateGoalsDialog(val accepted: Boolean) : GoalsEvent

    class DayChange(val day: Int) : GoalsEvent;
    class MonthChange(val month: Int) : GoalsEvent;
    class YearChange(val year: Int) : GoalsEvent;
    class WeightChange(val weight: WeightUnits,val scale: DateNumber) : GoalsEvent

    object Save : GoalsEvent
    object Cancel : GoalsEvent
}
