/*
 * Lists the kinds of food lookup: copy from a meal, favorites, history, web search, or none.
 */
package app.nutrition

sealed interface Query {
    data class Copy(val breakdown: MealType) : Query
    object Empty : Query
    data class Favorites(val filter: Filter) : Query
    data class History(val filter: Filter) : Query
    data class WebSearch(val searchString: String) : Query
}
