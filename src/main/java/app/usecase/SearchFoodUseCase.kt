/*
 * Searches for one page of foods by reading the stored region, asking the search repository for
 * that page of the query in that region, and logging analytics on the first page only. It then
 * maps each found food to the diary model and returns them with the page's offset and page count.
 */
package app.usecase

import app.data.repository.SearchRepository
import app.helpers.AnalyticsTracker
import app.settings.RegionRepository
import usecase.SuspendUseCaseWithInput

class SearchFoodUseCase(
    private val regionSharedSource: RegionRepository,
    private val searchRepository: SearchRepository,
) : SuspendUseCaseWithInput<FoodSearchRequest, FoodSearchUseCaseResult>() {

    override suspend fun doExecute(input: FoodSearchRequest): FoodSearchUseCaseResult {
        return search(request = input)
    }

    private suspend fun search(
        request: FoodSearchRequest,
    ): FoodSearchUseCaseResult {
        // The region is fetched on every call and is not cached here.
        val queryKey = regionSharedSource.getRegion()

        // Execute search using the underlying search client.
        val pageResult = searchRepository.searchFoodsPage(
            q = request.searchString,
            page = request.page,
            region = queryKey
        )

        // Only page 0 triggers these events, so loading later pages logs nothing more.
        if (request.page == 0) {
            AnalyticsTracker.trackEvent("Food_Search_Search", "String" to request.searchString)
            AnalyticsTracker.markFastActive()
            if (pageResult.foods.isEmpty()) {
                AnalyticsTracker.trackSimpleEvent("Food_Search_NoItemsFound")
            }
        }

        // Each food of the page as the diary's model.
        val localMap =
            pageResult.foods.map { it.toFoodModel() }

        return FoodSearchUseCaseResult(
            consumable = localMap,
            currentPage = pageResult.offset,
            totalPages = pageResult.pageCount,
        )
    }
}
