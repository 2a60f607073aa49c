package app.activity2

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import app.database.dao.ConsumableVersionIndexDao
import app.database.dao.StatsDao
import app.entity.ConsumableIndex
import app.entity.ConsumableVersionIndex
import app.model.FoodDto
import app.model.FoodItem
import app.model.IngredientDto
import app.model.RecipeDto
import app.model.RecipeIndexDto
import app.model.RegionRange
import app.model2.DateTimeValue
import dto.error.DtoConsistencyError
import time.Amount

interface SyncRepository {
    suspend fun createRecord(foodItem: FoodItem): RegionRange?
    suspend fun summarize(recipeDtos: List<RecipeDto>): List<RecipeIndexDto>
    suspend fun saveInTransaction(foodItem: FoodItem): RegionRange?
    suspend fun deleteById(id: Long)
    suspend fun updateVersion(ingredient: IngredientDto): Long?


    suspend fun findIndex(foodItem: FoodItem): Pair<Long, Boolean>?

    suspend fun removeLocal(foodItem: FoodItem)

    class SyncRepositoryImpl(
        private val indexDAO: StatsDao,
        private val versionDAO: ConsumableVersionIndexDao,
        private val database: RoomDatabase,
    ) : SyncRepository {
        // Delegates to insertVersion, which requires localId to be set already.
        override suspend fun createRecord(foodItem: FoodItem): RegionRange? {
            return insertVersion(foodItem)
        }

        // Stores a new version entry for the item's local index and returns the resulting ids
        private suspend fun insertVersion(foodItem: FoodItem): RegionRange {
            // A missing localId throws DtoConsistencyError instead of writing a version row with
            // no owning index.
            val localId = foodItem.localId
                ?: throw DtoConsistencyError(foodItem, FoodItem::localId)
            val versionIndexId = versionDAO.update(
                ConsumableVersionIndex(
                    consumableIndexId = localId,
                    name = foodItem.name,
                    lastModifiedAt = DateTimeValue(Amount.zero(), null),
                    isArchived = foodItem.isDeleted,
                    isIngredient = if (foodItem is FoodDto) foodItem.isIngredient() else false
                )
            )
            return RegionRange(localId, versionIndexId, foodItem.remoteId, foodItem.regionCode)
        }

        override suspend fun summarize(recipeDtos: List<RecipeDto>): List<RecipeIndexDto> {
            val keys1 = ArrayList<Long>()
            val keys2 = ArrayList<Long>()
            // An insertion-ordered set, so each region code is passed to the query once; the id
            // lists keep duplicates.
            val keys3 = linkedSetOf<String>()
            for (dto in recipeDtos) {
                // Items without a remoteId or localId add nothing to that list but still add their
                // region code.
                dto.remoteId?.let { keys1.add(it.toLong()) }
                dto.localId?.let { keys2.add(it.toLong()) }
                keys3.add(dto.regionCode.toApiLanguage())
            }
            return indexDAO.filterIds(keys1, keys2, keys3).map {
                RecipeIndexDto(
                    indexId = it.indexId,
                    versionId = it.versionId,
                    remoteId = it.remoteId,
                    regionCode = it.regionCode.toLanguageAlpha()
                )
            }
        }
        override suspend fun saveInTransaction(foodItem: FoodItem): RegionRange? {
            // Both inserts run in one Room transaction, so a failure in insertVersion rolls back
            // the index row too.
            return database.withTransaction {
                val index = indexDAO.saveProfile(
                    ConsumableIndex(
                        regionCode = foodItem.regionCode.toApiLanguage(),
                        isFavorite = foodItem.isFavorite,
                        isLocal = foodItem.isLocal,
                    )
                )
                // The new index id is written back onto the item before insertVersion reads it, so
                // the caller's object changes and the version row points at the index just
                // created.
                foodItem.localId = index
                insertVersion(foodItem)
            }
        }

        override suspend fun deleteById(id: Long) {
            versionDAO.updateArchived(
                ConsumableVersionIndex.ArchiveUpdate(consumableIndexId = id)
            )
        }

        override suspend fun updateVersion(ingredient: IngredientDto) =
            versionDAO.findIdByIngredientAndConsumableIndex(
                ingredient.id,
                (ingredient.consumable.localId ?: 0L)
            )

        override suspend fun findIndex(
            foodItem: FoodItem,
        ): Pair<Long, Boolean>? {
            return when (foodItem) {
                is FoodDto -> {
                    // A null remoteId or localId is sent as 0; a null result from the query
                    // becomes null here.
                    indexDAO.loadStats(
                        remoteId = foodItem.remoteId ?: 0L,
                        id = foodItem.localId ?: 0L,
                        region = (foodItem.regionCode.toApiLanguage())
                    )?.let { record ->
                        record.indexId to record.isIngredient
                    }
                }
                is RecipeDto -> {
                    // Recipes always report false for the second value, which FoodDto takes from
                    // the stored record.
                    indexDAO.findStatsId(
                        remoteId = foodItem.remoteId ?: 0L,
                        id = foodItem.localId ?: 0L,
                        region = (foodItem.regionCode.toApiLanguage())
                    )?.let {id ->
                        id.toLong() to false
                    }
                }
            }
        }

        override suspend fun removeLocal(foodItem: FoodItem) {
            // A null localId deletes by 0.
            versionDAO.deleteByLocalId(foodItem.localId ?: 0L)
        }
    }
}
