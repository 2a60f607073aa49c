package app.usecase

import app.data.repository.SearchRepository
import app.helpers.AnalyticsTracker
import app.settings.RegionRepository
import usecase.SuspendUseCaseWithInput

class SearchFoodUseCase(
    private val regionSharedSource: RegionRepository,
    private val searchRepository: SearchRepository,
) : SuspendUseCaseWithInput<FoodSearchRequest, FoodSearchResult>() {

    override suspend fun doExecute(input: FoodSearchRequest): FoodSearchResult {
        return search(request = input)
    }

    private suspend fun search(
        request: FoodSearchRequest,
    ): FoodSearchResult {
        // Results depend on the stored region, so the same query may return different foods per
        // region.
        val queryKey = regionSharedSource.getRegion()

        // Execute search using the underlying search client.
        val pageResult = searchRepository.searchFoodsPage(
            query = request.searchString,
            page = request.page,
            region = queryKey
        )

        // Analytics fire only for the first page, so scrolling further pages does not count as new
        // searches.
        if (request.page == 0) {
            AnalyticsTracker.trackEvent("Food_Search_Search", "String" to request.searchString)
            AnalyticsTracker.markFastActive()
            // An empty first page is logged separately as a search that found nothing.
            if (pageResult.getFoods().isEmpty()) {
                AnalyticsTracker.trackSimpleEvent("Food_Search_NoItemsFound")
            }
        }

        // Only each food's local flag is kept; the items list holds booleans, not food models.
        val localMap =
            pageResult.getFoods().map { it.toFoodModel().isLocal }

        return FoodSearchResult(
            items = localMap,
            offset = pageResult.getOffset(),
            pageCount = pageResult.getPageCount(),
        )
    }
}
