package app.data.repository

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import app.model.ConsumedEatableDto
import app.model.FoodItem

interface MealLogStore {
    suspend fun insert(item: ConsumedEatableDto)

    /** Saves the item again under new ids and returns the saved copy. */
    suspend fun remove(item: FoodItem): FoodItem

    suspend fun upsert(item: ConsumedEatableDto)

    suspend fun delete(item: FoodItem)

    val database: RoomDatabase

    /**
     * All upserts run in one Room transaction, so a failure partway rolls back the whole list.
     */
    suspend fun upsertAll(items: List<ConsumedEatableDto>) {
        database.withTransaction {
            items.forEach { upsert(it) }
        }
    }

    suspend fun insertAll(items: List<ConsumedEatableDto>) {
        database.withTransaction {
            items.forEach { insert(it) }
        }
    }

    /**
     * Unlike the other bulk methods this has no transaction: each delete stands alone, and items
     * deleted before a failure stay deleted.
     */
    suspend fun deleteAll(items: List<FoodItem>) {
        items.forEach {
            delete(it)
        }
    }
}
