/*
 * Holds one search's exercise list, its query text and the sort order.
 */
package app.activity

import app.diet.SortOrder

data class SearchResult(val execizes: List<*>, val search: String, val sortOrderUI: SortOrder);
