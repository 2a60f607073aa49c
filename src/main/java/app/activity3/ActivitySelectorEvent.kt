/*
 * Sealed hierarchy of the inputs the activity selector reacts to; object cases carry no data,
 * while data-class cases carry the exercise, search text or tracker their action needs.
 */
package app.activity3

import app.diet.Exercise
import app.diet.ExerciseTracker
import app.diet.SortOrder

sealed class ActivitySelectorEvent {
    object DismissEvent : ActivitySelectorEvent()
    object ResetEvent : ActivitySelectorEvent()
    data class AddedContentChangeEvent(val exercise: Exercise<*>) : ActivitySelectorEvent()
    data class FindActivitySuggestionsEvent(val search: String) : ActivitySelectorEvent()
    data class AddExerciseSelectionEvent(val exercise: Exercise<*>) : ActivitySelectorEvent()
    data class RemoveExerciseSelectionEvent(val exercise: Exercise<*>) : ActivitySelectorEvent()
    /**
     * Unless given, a search sorts alphabetically and does not restrict results to custom
     * activities.
     */
    data class OnSearchActivityEvent(
        val search: String,
        val activitySortOrderUI: SortOrder = SortOrder.Alphabetic,
        val showOnlyCustom: Boolean = false
    ) : ActivitySelectorEvent()

    data class InsertCustomActivityEvent(val customExerciseEditor: ExerciseTracker) :
        ActivitySelectorEvent()
}
