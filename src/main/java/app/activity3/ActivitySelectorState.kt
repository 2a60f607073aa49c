/*
 * Immutable state of the activity selector; only exercises must be supplied, and every other field
 * starts empty, false or sorted by Recent.
 */
package app.activity3

import app.diet.Exercise
import app.diet.SortOrder

data class ActivitySelectorState(
    val isLoading: Boolean = false,
    val exercises: List<Exercise<*>>,
    val exercisesSuggestion: List<Exercise<*>> = emptyList(),
    val sortOrderUI: SortOrder = SortOrder.Recent,
    val exercisesToAdd: Map<Pair<Long, Long>, Exercise<*>> = emptyMap(),
    val search: String = ""
)
