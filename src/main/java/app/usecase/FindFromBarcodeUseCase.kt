package app.usecase

import app.data.repository.SearchRepository
import app.diet.CatalogItem
import app.diet.toCatalogItem
import app.settings.RegionRepository
import usecase.SuspendUseCaseWithInput

class FindFromBarcodeUseCase(
    private val searchRepository: SearchRepository,
    private val regionSharedSource: RegionRepository,
) : SuspendUseCaseWithInput<String, List<CatalogItem>>() {
  /**
   * The region is read on every call and passed as the search language; there is one CatalogItem
   * per hit, in repository order.
   */
  override suspend fun doExecute(barcode: String) =
      searchRepository
          .searchFoods(
              barcode = barcode,
              language = regionSharedSource.getRegion(),
          )
          .map { it.consumable.toCatalogItem() }
}
