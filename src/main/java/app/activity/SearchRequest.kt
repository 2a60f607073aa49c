/*
 * Holds the search text, sort order and custom-only filter for one search.
 */
package app.activity

import app.diet.SortOrder

data class SearchRequest(
    val search: String,
    val activitySortOrderUI: SortOrder,
    val onlyCustom: Boolean)
