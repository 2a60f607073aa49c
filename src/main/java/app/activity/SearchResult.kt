/*
 * Carries found exercises plus the search text and sort order used.
 */
package app.activity

import app.diet.Exercise
import app.diet.SortOrder

data class SearchResult(
    val exercises: List<Exercise<*>>,
    val search: String,
    val sortOrderUI: SortOrder
)
