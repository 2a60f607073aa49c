/*
 * Loads favorite eatables from ConsumptionRepository, filtered by meal and sorted as the input
 * asks, and maps them to catalog items. The meal type becomes a BreakFilter and the sort model
 * becomes a sort order; both go into one SearchSettingsDto passed to loadEatables.
 */
package app.usecase

import app.activity.BreakdownTypeModel
import app.activity.toSortOrder
import app.data.repository.ConsumptionRepository
import app.diet.toCatalogItem
import app.model.BreakFilter
import app.model.SearchSettingsDto
import usecase.SuspendUseCaseWithInput

class GetFavoritesUseCase(
    private val favoriteRepository: ConsumptionRepository
) : SuspendUseCaseWithInput<BreakdownSortSettings, FavoriteListResult>() {

    override suspend fun doExecute(input: BreakdownSortSettings): FavoriteListResult {
        // ALL maps to no filter and each meal maps to its own filter. Because this when is an
        // expression, it must stay exhaustive.
        val breakFilter = when (input.breakdownTypeModel) {
            BreakdownTypeModel.ALL -> BreakFilter.NO_FILTER
            BreakdownTypeModel.BREAKFAST -> BreakFilter.BREAK_BREAKFAST
            BreakdownTypeModel.LUNCH -> BreakFilter.BREAK_LUNCH
            BreakdownTypeModel.DINNER -> BreakFilter.BREAK_DINNER
            BreakdownTypeModel.SNACKS -> BreakFilter.BREAK_SNACKS
        }
        val sortOrder = input.sortOrderModel.toSortOrder()
        val searchSettings = SearchSettingsDto(filterType = breakFilter, orderType = sortOrder)
        // Each entity becomes a food model and then a catalog item, keeping the repository's
        // order.
        val items = favoriteRepository.loadEatables(searchSettings).map { it.toFoodModel().toCatalogItem() }
        return FavoriteListResult(items = items)
    }
}
