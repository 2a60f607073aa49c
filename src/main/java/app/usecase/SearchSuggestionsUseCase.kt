/*
 * Returns search suggestions for the current region. Stored history is returned when there is any;
 * otherwise a list fetched from the sync source is saved as that region's history and then
 * returned.
 */
package app.usecase

import app.activity2.SyncSource
import app.data.repository.SearchHistoryRepository
import app.settings.RegionRepository
import usecase.SuspendUseCase

class SearchSuggestionsUseCase(
    private val searchHistoryRepository: SearchHistoryRepository,
    private val initialSearchSuggestionsDatasource: SyncSource,
    private val regionSharedSource: RegionRepository,
) : SuspendUseCase<List<String>>() {
    override suspend fun doExecute(): List<String> {
        val region = regionSharedSource.getRegion()
        val searchSuggestions = searchHistoryRepository.getHistory(region)
        if (searchSuggestions.isNotEmpty()) {
            // History is read a second time here, not reused from the first read.
            return searchHistoryRepository.getHistory(region)
        }
        val suggestions = initialSearchSuggestionsDatasource.runSync(region)

        // An empty fetch is saved too, yet the next call still fetches, since only non-empty
        // history is returned.
        searchHistoryRepository.saveHistory(suggestions, region)
        return suggestions
    }
}
