/*
 * Keeps local index and version records for food items and recipes in Room. saveInTransaction
 * inserts a ConsumableIndex row and writes its id into the item's localId. It then calls
 * insertVersion to add a ConsumableVersionIndex row, inside one transaction. createRecord runs
 * only the version step, so localId must already be set. Lookups match on remote id, local id and
 * region code, using 0 wherever an id is null.
 */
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
import app.food3.FoodModels
import app.model2.RegionCode

interface SyncRepository {
    suspend fun createRecord(foodItem: FoodItem): RegionRange?
    suspend fun summarize(recipeDtos: List<RecipeDto>): List<RecipeIndexDto>
    suspend fun saveInTransaction(foodItem: FoodItem): RegionRange?
    suspend fun deleteById(id: Long)
    suspend fun updateVersion(ingredient: IngredientDto): Long?


    suspend fun findIndex(foodItem: FoodItem): Pair<Long, Boolean>?

    /** The id of the item's current (not archived) version, which the caller then deletes; null when it has none. */
    suspend fun removeLocal(foodItem: FoodItem): Long?

    class SyncRepositoryImpl(
        private val indexDAO: StatsDao,
        private val versionDAO: ConsumableVersionIndexDao,
        private val database: RoomDatabase,
    ) : SyncRepository {
        override suspend fun createRecord(foodItem: FoodItem): RegionRange? {
            return insertVersion(foodItem)
        }

        // Stores a new version entry for the item's local index and returns the resulting ids
        private suspend fun insertVersion(foodItem: FoodItem): RegionRange {
            // A missing localId throws DtoConsistencyError naming that property, so createRecord
            // fails instead of returning null.
            val localId = foodItem.localId
                ?: throw DtoConsistencyError(foodItem, FoodItem::localId)
            // isArchived copies isDeleted, and isIngredient comes from FoodDto but is false for
            // any other FoodItem. The DAO result is cast as Long.
            val versionIndexId = versionDAO.update(
                ConsumableVersionIndex(
                    id = 0L,
                    consumableIndexId = localId,
                    name = foodItem.name,
                    updatedAtDate = DateTimeValue(0L),
                    isArchived = foodItem.isDeleted,
                    isIngredient = if (foodItem is FoodDto) foodItem.isIngredient else false
                )
            ) as Long
            // Packs, in order, the index id, the new version id, the remote id and the region
            // code.
            return RegionRange(localId, versionIndexId, foodItem.remoteId, foodItem.regionCode)
        }

        // Gathers three separate key sets: remote ids and local ids, with nulls skipped, and
        // region codes converted by toApiLanguage. For example, recipes (remote 5, local null) and
        // (remote null, local 9) in one region give [5], [9] and one code. The linked set drops
        // repeated codes, while the id lists keep duplicates. A recipe's ids are not paired with
        // its region. Results that are not RecipeIndex are dropped, and output follows the DAO's
        // order.
        override suspend fun summarize(recipeDtos: List<RecipeDto>): List<RecipeIndexDto> {
            val keys1 = ArrayList<Long>()
            val keys2 = ArrayList<Long>()
            val keys3 = linkedSetOf<RegionCode>()
            for (dto in recipeDtos) {
                dto.remoteId?.let { keys1.add(it.toLong()) }
                dto.localId?.let { keys2.add(it.toLong()) }
                keys3.add(dto.regionCode.toApiLanguage())
            }
            return indexDAO.filterIds(keys1, keys2, keys3).filterIsInstance<FoodModels.RecipeIndex>().map {
                RecipeIndexDto(
                    localId = it.indexId,
                    versionId = it.versionId,
                    remoteId = it.remoteId,
                    regionCode = it.regionCode.toLanguageCode()
                )
            }
        }
        override suspend fun saveInTransaction(foodItem: FoodItem): RegionRange? {
            // Both inserts commit or roll back together. The localId assignment on the passed
            // object is not undone by a rollback.
            return database.withTransaction {
                // Both timestamps come from separate currentTimeMillis calls, so they can differ
                // slightly.
                val index = indexDAO.saveProfile(
                    ConsumableIndex(
                        id = 0L,
                        regionCode = foodItem.regionCode.toApiLanguage(),
                        createdAt = DateTimeValue(System.currentTimeMillis()),
                        isFavorite = foodItem.isFavorite,
                        updatedAt = DateTimeValue(System.currentTimeMillis()),
                        isCustom = foodItem.isLocal,
                    )
                ) as Long
                foodItem.localId = index
                insertVersion(foodItem)
            }
        }

        // Archives rather than deletes. Only the id and isArchived are written, through
        // ArchiveState, and the row stays.
        override suspend fun deleteById(id: Long) {
            versionDAO.updateArchived(
                ConsumableVersionIndex.ArchiveState(id = id, isArchived = true)
            )
        }

        // Performs no write. It only looks up the version id for this ingredient id and its
        // consumable's localId, using 0 when localId is null.
        override suspend fun updateVersion(ingredient: IngredientDto) =
            versionDAO.findIdByIngredientAndConsumableIndex(
                ingredient.id,
                (ingredient.consumable.localId ?: 0L)
            )

        override suspend fun findIndex(
            foodItem: FoodItem,
        ): Pair<Long, Boolean>? {
            // The when has no else branch, so it compiles only because these two cases cover every
            // FoodItem subtype. A new subtype needs a branch here. FoodDto reports the stored
            // isIngredient flag, while recipes always report false. Either branch gives null when
            // nothing matches.
            return when (foodItem) {
                is FoodDto -> {
                    indexDAO.loadStats(
                        foodItem.remoteId ?: 0L,
                        foodItem.localId ?: 0L,
                        (foodItem.regionCode.toApiLanguage())
                    )?.let { record ->
                        record.indexId to record.isIngredient
                    }
                }
                is RecipeDto -> {
                    indexDAO.findStatsId(
                        foodItem.remoteId ?: 0L,
                        foodItem.localId ?: 0L,
                        (foodItem.regionCode.toApiLanguage())
                    )?.let {id ->
                        id.toLong() to false
                    }
                }
            }
        }

        override suspend fun removeLocal(foodItem: FoodItem): Long? {
            // A null localId is looked up as 0.
            return versionDAO.findIdByConsumableIndex(foodItem.localId ?: 0L)
        }
    }
}
