/*
 * Returns the items carried by the held ListSubmitted state.
 */
package app.food

internal class PageMapper(internal val event: SearchState) {
    fun mapPage(page: List<Any>): List<Any>? {
        return (event as SearchState.ListSubmitted).items
    }
}
