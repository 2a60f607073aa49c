package app.food

internal class PageMapper(internal val event: SearchState) {
    /**
     * The page argument is unused; the result always comes from the ListSubmitted event.
     */
    fun mapPage(page: List<EatableUiModel>): List<EatableUiModel>? {
        return (event as SearchState.ListSubmitted).page
    }
}
