/*
 * Lists the search container's states; SEARCH is the only one.
 */
package app.food

/**
 * What the search tab's container shows; the selector opens on the search.
 */
enum class SearchContainerState {
    SEARCH,
}
