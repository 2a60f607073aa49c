/*
 * Finds local consumables for a list of foods by passing the DAO the foods' non-null remote ids,
 * their non-null local ids and the region's API language. Each result is mapped to a
 * LocalConsumableDto.
 */
package app.activity2

import app.database.dao.LocalConsumableDao
import app.model.FoodDto
import app.model.LanguageCode
import app.model.LocalConsumableDto

interface LocalConsumableSource {
    fun findConsumables(foods: List<FoodDto>, regionCodeDto: LanguageCode): List<LocalConsumableDto>

    class LocalConsumableSourceImpl(
        private val localConsumablesDAO: LocalConsumableDao
    ) : LocalConsumableSource {
        override fun findConsumables(foods: List<FoodDto>, regionCodeDto: LanguageCode): List<LocalConsumableDto> {
            return localConsumablesDAO.getLocalConsumables(
                foods.mapNotNull { it.remoteId },
                foods.mapNotNull { it.localId },
                regionCodeDto.toApiLanguage()
            ).map { it.toModel() }
        }
    }
}
