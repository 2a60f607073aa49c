/*
 * Declares a suspend API for finding food names and saving a food with its servings, implemented
 * over a ConsumableNameDao and a FatRepository. Saving runs in a fixed order: the food is passed
 * to update, then each ingredient serving is relinked, stored, and given its new id.
 */
package app.activity2

import app.database.dao.ConsumableNameDao
import app.database.dao.FatRepository
import app.model.FoodDto

interface FoodRepository {
    suspend fun searchFoodsByName(name: String): List<String>
    suspend fun searchFoodNames(name: String): List<String>
    suspend fun saveFoodWithServings(foodDto: FoodDto)

    class FoodRepositoryImpl(
        private val foodDAO: ConsumableNameDao,
        private val servingDAO: FatRepository
    ) : FoodRepository {
        override suspend fun searchFoodsByName(name: String): List<String> {
            // The result is cast to an untyped list and only String elements are kept, so other
            // entries are dropped without error.
            return (foodDAO.findByName(name) as List<*>).filterIsInstance<String>()
        }

        override suspend fun searchFoodNames(name: String): List<String> {
            return foodDAO.listByName(name).map { it.toModel().name }
        }

        override suspend fun saveFoodWithServings(foodDto: FoodDto) {
            foodDAO.update(foodDto.toDomain())
            // Link the servings to the food, store them and write the returned ids back.
            foodDto.getIngredients().forEach { serving -> serving.consumableVersionId = foodDto.sortOrder }
            val servingIds = (servingDAO.deleteAll(foodDto.getIngredients().map { it.toStrictServing() }) as List<*>).filterIsInstance<Long>()
            // Ids are assigned by position, so this relies on ids coming back in the same order as
            // the servings passed in.
            servingIds.forEachIndexed { index: Int, servingId: Long ->
                foodDto.getIngredients()[index].id = servingId
            }
        }
    }
}
