/*
 * Loads consumable history, filtered by meal break and sorted as requested, as catalog items. The
 * breakdown type becomes a BreakFilter and the sort order model is converted. Both go into a
 * SearchSettingsDto passed to the repository. Each returned record becomes a food model and then a
 * catalog item.
 */
package app.usecase

import app.activity.BreakdownTypeModel
import app.activity.toSortOrder
import app.data.repository.ConsumableRepository
import app.nutrition.Entry as CatalogItem
import app.diet.toCatalogItem
import app.model.BreakFilter
import app.model.SearchSettingsDto
import usecase.SuspendUseCaseWithInput

class LoadHistoryUseCase(
    private val historyRepository: ConsumableRepository,
): SuspendUseCaseWithInput<GetConsumableHistoryRequest, List<CatalogItem>>() {

    override suspend fun doExecute(input: GetConsumableHistoryRequest): List<CatalogItem> {
        return loadHistory(input)
    }

    protected suspend fun loadHistory(request: GetConsumableHistoryRequest): List<CatalogItem> {
        // This when has no else branch, so every BreakdownTypeModel value needs its own mapping
        // here; ALL means no filtering.
        val breakFilter = when (request.breakdownTypeModel) {
            BreakdownTypeModel.ALL -> BreakFilter.NO_FILTER
            BreakdownTypeModel.BREAKFAST -> BreakFilter.BREAK_BREAKFAST
            BreakdownTypeModel.LUNCH -> BreakFilter.BREAK_LUNCH
            BreakdownTypeModel.DINNER -> BreakFilter.BREAK_DINNER
            BreakdownTypeModel.SNACKS -> BreakFilter.BREAK_SNACKS
        }
        val sortOrder = request.sortOrderModel.toSortOrder()

        val searchSettingsDto = SearchSettingsDto(
            filterType = breakFilter,
            orderType = sortOrder
        )
        return historyRepository.saveConsumable(
            searchSettingsDto
        ).map {
            it.toFoodModel().toCatalogItem()
        }
    }
}
