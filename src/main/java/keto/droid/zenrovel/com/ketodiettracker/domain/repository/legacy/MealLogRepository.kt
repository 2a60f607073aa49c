/*
 * Saves meals and food items, each public call inside one Room transaction, so clearing ids and
 * writing the ingredients, food and recipe rows all commit together. Both paths run unlink, which
 * clears stored ids and then inserts or refreshes the consumable. Recipes save each ingredient's
 * consumable as food before the recipe itself.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import app.activity2.ConsumableDatasource
import app.activity2.FoodRepository
import app.activity2.RecipeRepository
import app.model.FoodDto
import app.model.FoodItem
import app.model.RecipeDto

/**
 * Repository for meal logging operations.
 */
interface MealLogRepository {
    suspend fun saveMeal(meal: RecipeDto): RecipeDto
    suspend fun saveItem(item: FoodItem): FoodItem

    class DefaultMealLogRepository(
        private val recipeDatasource: RecipeRepository,
        private val foodDatasource: FoodRepository,
        private val consumableDatasource: ConsumableDatasource,
        private val database: RoomDatabase
    ) : MealLogRepository {
        /**
         * A FoodDto with a local id loses its remote id, and every ingredient's id and version id
         * is cleared, so they are written as new rows.
         */
        private suspend fun unlink(eaten: FoodItem) {
            if (eaten.localId != null) {
                (eaten as? FoodDto)?.remoteId = null
            }
            eaten.getIngredients().forEach { ingredient ->
                ingredient.id = null
                ingredient.consumableVersionId = null
            }

            // No local id means the item is inserted; otherwise the existing row is refreshed.
            if (eaten.localId == null) {
                consumableDatasource.insertConsumables(arrayOf(eaten))
            } else consumableDatasource.refreshConsumables(eaten)
        }

        private suspend fun saveFood(eaten: FoodDto): FoodDto {
            unlink(eaten)
            foodDatasource.saveFoodWithServings(eaten)
            return eaten
        }

        private suspend fun saveRecipe(eaten: RecipeDto): RecipeDto {
            unlink(eaten)
            // Each link id is reset to 0; saveConsumable is skipped for deleted consumables, but
            // saveFood runs for every one.
            eaten.getIngredients2().forEach { link ->
                link.id = 0
                link.consumable.takeIf { !it.isDeleted }?.let {
                    saveConsumable(it)
                }
                saveFood(link.consumable)
            }
            recipeDatasource.saveRecipe(eaten)

            return eaten
        }

        /**
         * Items without a local id are ignored here.
         */
        suspend fun saveConsumable(item: FoodItem) {
            if (item.localId != null)
                consumableDatasource.saveConsumables(arrayOf(item))
        }

        override suspend fun saveMeal(meal: RecipeDto) = database.withTransaction {
            // Set before saving, so the stored recipe carries the flag.
            meal.setDayLocalEdition(true)

            saveRecipe(meal).also {
                saveConsumable(it)
            }
        }

        override suspend fun saveItem(item: FoodItem) = database.withTransaction {
            // Removal comes first; deleted items or those without a local id skip the explicit
            // save, yet still go through the type branch below.
            consumableDatasource.removeConsumable(item)
            if (item.localId != null && !item.isDeleted)
                saveConsumable(item)

            when (item) {
                is FoodDto -> saveFood(item)
                is RecipeDto -> saveRecipe(item)
            }
        }
    }
}
