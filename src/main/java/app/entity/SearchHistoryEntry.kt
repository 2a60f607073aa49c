package app.entity

import app.model2.DateTimeValue

/**
 * A search string the user ran, with when and in which region (table `search_string_history`).
 */
data class SearchHistoryEntry(
    val searchString: String,
    val searchDateTime: DateTimeValue,
    val searchRegion: String
)
