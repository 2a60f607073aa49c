/*
 * Defines a repository contract and an implementation that forwards each call to one of three
 * injected sources. Favorite ids and favorite flags go to the consumable source, and food item
 * lookups go to the sync source. Listing food items first reads the purchase state and trial count
 * from the settings source, then queries the consumable source with the resulting limit. No state
 * is kept between calls, so they need no particular order.
 */
package app.data.repository

import app.activity2.ConsumableDatasource
import app.activity2.SyncRepository
import app.model.FoodItem
import app.model.SearchSettingsDto
import app.settings.SettingsSharedSource
import dto.error.DtoConversionError

interface ConsumptionRepository {
    @Throws(DtoConversionError::class)
    suspend fun loadConsumables(): List<Long>

    suspend fun saveConsumables(id: Long, isFavorite: Boolean)

    suspend fun saveFoodEntry(item: FoodItem): Pair<Long, Boolean>?

    suspend fun loadEatables(settings: SearchSettingsDto): List<FoodItem>

    class ConsumptionRepositoryImpl(
        private val consumableDatasource: ConsumableDatasource,
        private val appSettingsSharedSource: SettingsSharedSource,
        private val eatableDatasource: SyncRepository,
    ) : ConsumptionRepository {
        @Throws(DtoConversionError::class)
        override suspend fun loadConsumables(): List<Long> {
            return consumableDatasource.getFavoriteIds()
        }

        override suspend fun saveConsumables(
            id: Long,
            isFavorite: Boolean,
        ) {
            consumableDatasource.setFavorite(id, isFavorite)
        }

        // The nullable pair comes unchanged from the sync source's findIndex; nothing is added or
        // checked here.
        override suspend fun saveFoodEntry(item: FoodItem): Pair<Long, Boolean>? {
            return eatableDatasource.findIndex(item)
        }

        // For example, with no purchase and a trial count of 5 the source receives 5, and with a
        // purchase it receives -1 whatever the count.
        override suspend fun loadEatables(settings: SearchSettingsDto): List<FoodItem> {
            // -1 is passed when the history is unlimited: a purchase lifts the free tier's count
            val limit = if (appSettingsSharedSource.hasPurchaseSku()) -1 else appSettingsSharedSource.getTrialMealsCount()
            return consumableDatasource.getFavorites(settings, limit)
        }

    }
}
