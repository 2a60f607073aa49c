/*
 * Fetches product suggestions for the request text, scoped to the user's region, and wraps them in
 * a SearchResult.
 */
package app.usecase

import app.data.repository.SearchRepository
import app.settings.RegionRepository
import usecase.SuspendUseCaseWithInput

class GetSearchResultsUseCase(
    private val searchRepository: SearchRepository,
    private val regionSharedSource: RegionRepository
) : SuspendUseCaseWithInput<SuggestionRequest, SearchResult>() {

    override suspend fun doExecute(input: SuggestionRequest): SearchResult {
        // The region is read on every call, so a changed region applies to the next search.
        val regionCode = regionSharedSource.getRegion().code
        val productItems = searchRepository.fetchSuggestions(
            input.suggestionRequest,
            regionCode
        )
        return SearchResult(products = productItems)
    }
}
