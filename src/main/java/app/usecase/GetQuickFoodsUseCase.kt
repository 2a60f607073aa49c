/*
 * Searches food names for the query string and returns only each match's isLocal flag, in
 * repository order, wrapped in a QuickFoodsList.
 */
package app.usecase

import app.data.repository.FoodRepository
import usecase.SuspendUseCaseWithInput

internal class GetQuickFoodsUseCase(private val customConsumableRepository: FoodRepository) :
    SuspendUseCaseWithInput<SearchQuery, QuickFoodsList>() {

  override suspend fun doExecute(searchQuery: SearchQuery): QuickFoodsList {
    return customConsumableRepository
        .searchFoodNames(searchQuery.searchString)
        .map { it.toFoodModel().isLocal }
        .let {
          QuickFoodsList(it)
        }
  }
}
