package app.usecase

import app.settings.RegionRepository
import app.data.repository.SearchHistoryRepository
import usecase.SuspendUseCaseWithInput

/**
 * UseCase for saving a search term to history for the current region.
 *
 * @param searchHistoryRepository Repository for history operations
 * @param regionSharedSource Source for current region
 */
class SaveSearchHistoryUseCase(
    private val searchHistoryRepository: SearchHistoryRepository,
    private val regionSharedSource: RegionRepository,
) : SuspendUseCaseWithInput<String, Unit>() {

    override suspend fun doExecute(input: String) {
        saveSearch(input)
    }

    protected suspend fun saveSearch(query: String) {
        // The region is read at save time, so each history entry is stored under the region
        // current when it is saved.
        val region = regionSharedSource.getRegion()
        searchHistoryRepository.save(
            query = query,
            region = region
        )
    }
}
