/*
 * Stores logged meals and their foods in Room, and wraps each multi-step food change in one
 * database transaction. Re-saving a food looks up its index entry, removes its local copy, then
 * writes it again as a new record with fresh ids and servings. Deleting a food runs only the
 * look-up and removal steps. Meal entries themselves are written straight through the consumed
 * datasource.
 */
package app.data.repository

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import app.activity2.ConsumptionRepository
import app.activity2.FoodRepository
import app.activity2.SyncRepository
import app.model.ConsumedEatableDto
import app.model.FoodDto
import app.model.FoodItem

interface ConsumptionRepository2 : MealLogStore {

    class ConsumptionRepositoryImpl(
        private val consumedDatasource: ConsumptionRepository,
        private val eatableDatasource: SyncRepository,
        private val foodDatasource: FoodRepository,
        override val database: RoomDatabase,
    ): ConsumptionRepository2 {

        override suspend fun insert(consumed: ConsumedEatableDto) {
            consumedDatasource.saveConsumedItems(listOf(consumed.toEntity()))
        }

        override suspend fun remove(foodItem: FoodItem): FoodItem {
            // Re-saves the food and returns it with its new ids; the cast throws
            // ClassCastException if the item is not a FoodDto.
            return saveConsumption(foodItem as FoodDto)
        }

        override suspend fun upsert(consumed: ConsumedEatableDto) {
            val food = consumed.consumable as FoodDto
            // The entry is pointed at the re-saved food before it is stored, so the stored entry
            // carries the food's new ids.
            consumed.consumable = saveConsumption(food)
            consumedDatasource.saveConsumedItems(listOf(consumed.toEntity()))
        }

        override suspend fun delete(foodItem: FoodItem) {
            val food = foodItem as FoodDto
            updateTimestamps(food)
        }

        suspend fun saveConsumption(food: FoodDto): FoodDto {
            return database.withTransaction {
                // A missing index entry leaves localId null, which later sends the food down the
                // saveInTransaction branch.
                val indexId = eatableDatasource.findIndex(food)?.first
                food.localId = indexId

                val deletableId = eatableDatasource.removeLocal(food)

                // A row is deleted only when removeLocal returns a non-null id.
                deletableId
                    ?.let { eatableDatasource.deleteById(it) }

                // Set again after the removal so the branch in syncConsumption follows the
                // looked-up id.
                food.localId = indexId
                // Clearing the version id leaves only the id pair returned by the save below on
                // the food; the remote id stays, the food row's and its look-up's key.
                food.localVersionId = null

                val synced = syncConsumption(food)
                foodDatasource.saveFoodWithServings(synced)
                synced
            }
        }

        suspend fun updateTimestamps(food: FoodDto) {
            database.withTransaction {
                val indexId = eatableDatasource.findIndex(food)?.first
                food.localId = indexId

                eatableDatasource.removeLocal(food)
                    ?.let { eatableDatasource.deleteById(it) }
            }
        }

        private suspend fun syncConsumption(
            food: FoodDto,
        ): FoodDto {
            return food
                .run {
                    if (localId == null) {
                        eatableDatasource.saveInTransaction(this)
                    } else {
                        eatableDatasource.createRecord(this)
                    }
                }
                .let { range ->
                    val remote = range?.secondValue
                    food.apply {
                        // A null result from either save clears both ids on the food.
                        localId = range?.firstValue
                        localVersionId = remote
                        // Every serving is pointed at the new version id and loses its serving
                        // id, so none keeps the old record's serving.
                        getIngredients().forEach {
                            it.id = null
                            it.consumableVersionId = remote
                        }
                    }
                }

        }
    }
}
