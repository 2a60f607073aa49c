/*
 * Stores and reads consumable items through several DAOs, mapping FoodItem models to index and
 * version rows. Reads pass sort and meal codes derived from the search settings and keep only
 * ConsumedStatsRelation results, converted with toModel. Writes run in two stages:
 * insertConsumables creates one index row per item and stores its id in localId, then
 * refreshConsumables writes a version row and copies the returned id back into the item and its
 * ingredients. Items are changed in place, so callers see the new ids afterwards.
 */
package app.activity2

import app.database.dao.ConsumableVersionIndexDao
import app.database.dao.FatAggregateDao
import app.database.dao.LocalConsumableDao
import app.database.dao.PageFetcher
import app.database.dao.StatsDao
import app.entity.ConsumableIndex
import app.entity.ConsumableVersionIndex
import app.model.FoodDto
import app.model.FoodItem
import app.model.RecipeDto
import app.model.SearchSettingsDto
import app.model.toMealCode
import app.model.toSortCode
import app.model2.DateTimeValue
import app.relation.ConsumedStatsRelation
import dto.error.DtoConsistencyError
import dto.error.DtoConversionError

interface ConsumableDatasource {
    suspend fun getFavoriteIds(): List<Long>

    suspend fun setFavorite(id: Long, value: Boolean)

    suspend fun getHistory(settings: SearchSettingsDto, limit: Int): List<FoodItem>

    suspend fun saveConsumables(data: Array<FoodItem>)

    suspend fun insertConsumables(data: Array<FoodItem>)

    suspend fun refreshConsumables(vararg data: FoodItem)

    suspend fun getFavorites(settings: SearchSettingsDto, limit: Int): List<FoodItem>

    suspend fun removeConsumable(consumable: FoodItem)

    class DefaultConsumableDatasource(
        private val indexDAO: StatsDao,
        private val versionDAO: ConsumableVersionIndexDao,
        private val favoritesDAO: FatAggregateDao,
        private val localConsumablesDAO: LocalConsumableDao,
        private val historyViewDAO: PageFetcher,
    ) : ConsumableDatasource {
        override suspend fun getFavoriteIds(): List<Long> {
            // Elements of any other type are dropped, and models without a localId are skipped, so
            // the result can be shorter than the DAO's list.
            return (favoritesDAO.getFatTotals() as List<*>).filterIsInstance<ConsumedStatsRelation>().mapNotNull { it.toModel().localId }
        }

        override suspend fun setFavorite(
            id: Long,
            value: Boolean
        ) {
            favoritesDAO.updateFatSummary(ConsumableIndex.IndexUpdate(id, value))
        }

        override suspend fun getHistory(
            settings: SearchSettingsDto,
            limit: Int
        ): List<FoodItem> {
            // The result is cast to List<*> and filtered by type, so rows that are not
            // ConsumedStatsRelation never reach toModel.
            return (historyViewDAO.fetchPage(
                    settings.orderType.toSortCode(),
                    settings.filterType.toMealCode(),
                    limit
                ) as List<*>).filterIsInstance<ConsumedStatsRelation>()
                .map { it.toModel() }
        }

        override suspend fun saveConsumables(data: Array<FoodItem>) {
            versionDAO.upsertAll(
                data.map {
                    // Both localVersionId and localId must already be set; a null throws
                    // DtoConversionError, and because map finishes before upsertAll runs, no row
                    // of the batch is written.
                    ConsumableVersionIndex(
                        id = it.localVersionId ?: throw DtoConversionError(it, FoodItem::localVersionId),
                        consumableIndexId = it.localId ?: throw DtoConversionError(
                            it,
                            FoodItem::localId
                        ),
                        name = it.name,
                        updatedAtDate = DateTimeValue(System.currentTimeMillis()),
                        isArchived = it.isDeleted,
                        isIngredient = (it as? FoodDto)?.isIngredient ?: false
                    )
                }
            )
        }

        override suspend fun insertConsumables(data: Array<FoodItem>) {
            data.forEach {
                // The index row is passed with id 0L; the value saveProfile returns, cast to Long,
                // becomes the item's localId.
                it.localId = indexDAO.saveProfile(
                    ConsumableIndex(
                        id = 0L,
                        regionCode = it.regionCode.toApiLanguage(),
                        createdAt = DateTimeValue(System.currentTimeMillis()),
                        isFavorite = it.isFavorite,
                        updatedAt = DateTimeValue(System.currentTimeMillis()),
                        isCustom = it.isLocal,
                    )
                ) as Long
            }
            // This call must come after the loop, because refreshConsumables throws
            // DtoConsistencyError for any item whose localId is still null.
            refreshConsumables(*data)
        }

        override suspend fun refreshConsumables(vararg data: FoodItem) {
            data.forEach {
                // versionId holds the item's localId, which the new row references as
                // consumableIndexId.
                val versionId = it.localId ?: throw DtoConsistencyError(it, FoodItem::localId)
                // The Long returned by update is taken as the id of the new version.
                val version = versionDAO.update(
                    ConsumableVersionIndex(
                        id = 0L,
                        consumableIndexId = versionId,
                        name = it.name,
                        updatedAtDate = DateTimeValue(System.currentTimeMillis()),
                        isArchived = false,
                        isIngredient = (it as? FoodDto)?.isIngredient ?: false
                    )
                ) as Long
                // For recipes, ingredients and cooking steps are also pointed at the new version
                // id.
                if (it is RecipeDto) {
                    it.getIngredients2().forEach { ingredient ->
                        ingredient.recipeVersionId = version
                    }
                    it.cookingSteps.forEach { ingredient ->
                        ingredient.recipeLocalVersionId = version
                    }
                }
                // The item and every entry from getIngredients get the same version id; with no
                // ingredients, only localVersionId changes.
                it.localVersionId = version
                it.getIngredients().forEach { food ->
                    food.consumableVersionId = version
                }
            }
        }

        override suspend fun getFavorites(
            settings: SearchSettingsDto,
            limit: Int
        ): List<FoodItem> {
            // Filters and converts rows the same way as getHistory, but reads them through
            // favoritesDAO.summarizeFat.
            return (favoritesDAO.summarizeFat(
                settings.orderType.toSortCode(),
                settings.filterType.toMealCode(),
                limit
            ) as List<*>).filterIsInstance<ConsumedStatsRelation>().map {
                it.toModel()
            }
        }

        override suspend fun removeConsumable(consumable: FoodItem) {
        }
    }
}
