/*
 * Turns a barcode into catalog items by searching foods with it as the query in the current
 * region.
 */
package app.usecase

import app.data.repository.SearchRepository
import app.nutrition.Entry as CatalogItem
import app.diet.toCatalogItem
import app.settings.RegionRepository
import usecase.SuspendUseCaseWithInput

class FindFromBarcodeUseCase(
    private val searchRepository: SearchRepository,
    private val regionSharedSource: RegionRepository,
) : SuspendUseCaseWithInput<String, List<CatalogItem>>() {
  /**
   * The region is read on each call, and results keep the repository's order; an empty search
   * gives an empty list.
   */
  override suspend fun doExecute(barcode: String) =
      searchRepository
          .searchFoods(
              q = barcode,
              region = regionSharedSource.getRegion(),
          )
          .map { it.toFoodModel().toCatalogItem() }
}
