package app.activity

/**
 * The selected activities were saved to the day.
 */
object SearchEmpty

/**
 * Saving failed or the screen was reset: the selection is dropped and the page closes.
 */
object SearchError

/**
 * A custom activity was stored on its day.
 */
object CustomActivityInserted

/**
 * The search suggestions (at most four exercises) for the typed text.
 */
class ActivityList(val items: List<*>)

/**
 * The text typed into the activity search box.
 */
data class SearchParameters(val query: String)
